package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

/**
 * A builder for {@link ScaleParamsList}.
 */
public final class ScaleParamsListBuilder extends c1_2 implements V1_2 {

    // Creates the builder with a default instance.
    public ScaleParamsListBuilder() {
        super(ScaleParamsList.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final ScaleParamsListBuilder addScaleParams(ScaleParamsBuilder value) {
        o();
        ScaleParamsList.addScaleParams((ScaleParamsList) b, (ScaleParams) value.p());
        return this;
    }

    // Used by ScaleParamsList when the runtime asks for a new builder.
    public ScaleParamsListBuilder(ScaleParamsListMarker marker) {
        super(ScaleParamsList.getDefaultInstance());
    }
}
