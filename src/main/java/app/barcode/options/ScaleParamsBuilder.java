package app.barcode.options;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * A builder for {@link ScaleParams}.
 */
public final class ScaleParamsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    // Creates the builder with a default instance.
    public ScaleParamsBuilder() {
        super(ScaleParams.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder addXScale(float value) {
        copyOnWrite();
        ScaleParams.addXScale((ScaleParams) instance, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder addYScale(float value) {
        copyOnWrite();
        ScaleParams.addYScale((ScaleParams) instance, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder setIndex(int value) {
        copyOnWrite();
        ScaleParams.setIndex((ScaleParams) instance, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder setLevel(int value) {
        copyOnWrite();
        ScaleParams.setLevel((ScaleParams) instance, value);
        return this;
    }

    // Used by ScaleParams when the runtime asks for a new builder.
    public ScaleParamsBuilder(ScaleParamsBuilderTag tag) {
        super(ScaleParams.getDefaultInstance());
    }
}
