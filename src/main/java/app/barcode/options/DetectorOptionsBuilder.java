package app.barcode.options;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * A builder for {@link DetectorOptions}.
 */
public final class DetectorOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    // Creates the builder with a default instance.
    public DetectorOptionsBuilder() {
        super(DetectorOptions.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final DetectorOptionsBuilder setScaleParams(ScaleParamsListBuilder value) {
        copyOnWrite();
        DetectorOptions.setScaleParams((DetectorOptions) instance, (ScaleParamsList) value.build());
        return this;
    }

    /**
     * @return this builder
     */
    public final DetectorOptionsBuilder setModelData(ByteString value) {
        copyOnWrite();
        DetectorOptions.setModelData((DetectorOptions) instance, value);
        return this;
    }

    // Used by DetectorOptions when the runtime asks for a new builder.
    public DetectorOptionsBuilder(DetectorOptionsBuilderTag tag) {
        super(DetectorOptions.getDefaultInstance());
    }
}
