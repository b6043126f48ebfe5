package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

/**
 * A builder for {@link DetectorOptions}.
 */
public final class DetectorOptionsBuilder extends c1_2 implements V1_2 {

    // Creates the builder with a default instance.
    public DetectorOptionsBuilder() {
        super(DetectorOptions.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final DetectorOptionsBuilder setScaleParams(ScaleParamsListBuilder value) {
        o();
        DetectorOptions.setScaleParams((DetectorOptions) b, (ScaleParamsList) value.p());
        return this;
    }

    /**
     * @return this builder
     */
    public final DetectorOptionsBuilder setModelData(G0_2 value) {
        o();
        DetectorOptions.setModelData((DetectorOptions) b, value);
        return this;
    }

    // Used by DetectorOptions when the runtime asks for a new builder.
    public DetectorOptionsBuilder(DetectorOptionsMarker marker) {
        super(DetectorOptions.getDefaultInstance());
    }
}
