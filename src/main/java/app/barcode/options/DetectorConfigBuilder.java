package app.barcode.options;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * A builder for {@link DetectorConfig}.
 */
public final class DetectorConfigBuilder extends
        GeneratedMessageLite.Builder<DetectorConfig, DetectorConfigBuilder> implements MessageLiteOrBuilder {

    // Creates the builder with a default instance.
    public DetectorConfigBuilder() {
        super(DetectorConfig.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final DetectorConfigBuilder setDetectorOptions(DetectorOptionsBuilder builder) {
        copyOnWrite();
        DetectorConfig.setDetectorOptions(instance, (DetectorOptions) builder.build());
        return this;
    }

    /**
     * @return this builder
     */
    public final DetectorConfigBuilder setTrackerOptions(TrackerOptionsBuilder builder) {
        copyOnWrite();
        DetectorConfig.setTrackerOptions(instance, (TrackerOptions) builder.build());
        return this;
    }

    // Used by DetectorConfig when the runtime asks for a new builder.
    public DetectorConfigBuilder(DetectorConfigBuilderTag tag) {
        super(DetectorConfig.getDefaultInstance());
    }
}
