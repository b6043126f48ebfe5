package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

/**
 * A builder for {@link DetectorConfig}.
 */
public final class DetectorConfigBuilder extends
        c1_2<DetectorConfig, DetectorConfigBuilder> implements V1_2 {

    // Creates the builder with a default instance.
    public DetectorConfigBuilder() {
        super(DetectorConfig.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final DetectorConfigBuilder setDetectorOptions(DetectorOptionsBuilder builder) {
        o();
        DetectorConfig.setDetectorOptions((DetectorConfig) b, (DetectorOptions) builder.p());
        return this;
    }

    /**
     * @return this builder
     */
    public final DetectorConfigBuilder setTrackerOptions(TrackerOptionsBuilder builder) {
        o();
        DetectorConfig.setTrackerOptions((DetectorConfig) b, (TrackerOptions) builder.p());
        return this;
    }

    // Used by DetectorConfig when the runtime asks for a new builder.
    public DetectorConfigBuilder(DetectorConfigMarker marker) {
        super(DetectorConfig.getDefaultInstance());
    }
}
