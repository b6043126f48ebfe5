package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

/**
 * A builder for {@link TrackerOptions}.
 */
public final class TrackerOptionsBuilder extends c1_2 implements V1_2 {
    // Creates the builder with a default instance.
    public TrackerOptionsBuilder() {
        super(TrackerOptions.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final TrackerOptionsBuilder setTrackerExtra(G0_2 value) {
        o();
        TrackerOptions.setTrackerExtra((TrackerOptions) b, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final TrackerOptionsBuilder setTrackerData(G0_2 value) {
        o();
        TrackerOptions.setTrackerData((TrackerOptions) b, value);
        return this;
    }

    // Used by TrackerOptions when the runtime asks for a new builder.
    public TrackerOptionsBuilder(TrackerOptionsMarker marker) {
        super(TrackerOptions.getDefaultInstance());
    }
}
