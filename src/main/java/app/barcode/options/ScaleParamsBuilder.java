package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

/**
 * A builder for {@link ScaleParams}.
 */
public final class ScaleParamsBuilder extends c1_2 implements V1_2 {

    // Creates the builder with a default instance.
    public ScaleParamsBuilder() {
        super(ScaleParams.getDefaultInstance());
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder addXScale(float value) {
        o();
        ScaleParams.addXScale((ScaleParams) b, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder addYScale(float value) {
        o();
        ScaleParams.addYScale((ScaleParams) b, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder setIndex(int value) {
        o();
        ScaleParams.setIndex((ScaleParams) b, value);
        return this;
    }

    /**
     * @return this builder
     */
    public final ScaleParamsBuilder setLevel(int value) {
        o();
        ScaleParams.setLevel((ScaleParams) b, value);
        return this;
    }

    // Used by ScaleParams when the runtime asks for a new builder.
    public ScaleParamsBuilder(ScaleParamsMarker marker) {
        super(ScaleParams.getDefaultInstance());
    }
}
