package app.barcode.options;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

/**
 * A builder for {@link TrackerOptions}.
 */
public final class TrackerOptionsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    // Creates the builder with a default instance.
    public TrackerOptionsBuilder() {
        super(TrackerOptions.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final TrackerOptionsBuilder setTrackerExtra(ByteString value) {
        copyOnWrite();
        TrackerOptions.setTrackerExtra((TrackerOptions) instance, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final TrackerOptionsBuilder setTrackerData(ByteString value) {
        copyOnWrite();
        TrackerOptions.setTrackerData((TrackerOptions) instance, value);
        return this;
    }

    // Used by TrackerOptions when the runtime asks for a new builder.
    public TrackerOptionsBuilder(TrackerOptionsBuilderTag tag) {
        super(TrackerOptions.getDefaultInstance());
    }
}
