package app.barcode.options;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * A builder for {@link ScaleParamsList}.
 */
public final class ScaleParamsListBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    // Creates the builder with a default instance.
    public ScaleParamsListBuilder() {
        super(ScaleParamsList.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final ScaleParamsListBuilder addScaleParams(ScaleParamsBuilder value) {
        copyOnWrite();
        ScaleParamsList.addScaleParams((ScaleParamsList) instance, (ScaleParams) value.build());
        return this;
    }

    // Used by ScaleParamsList when the runtime asks for a new builder.
    public ScaleParamsListBuilder(ScaleParamsListBuilderTag tag) {
        super(ScaleParamsList.getDefaultInstance());
    }
}
