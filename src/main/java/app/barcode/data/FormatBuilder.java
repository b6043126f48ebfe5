package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

public final class FormatBuilder extends c1_2 implements V1_2 {
    public FormatBuilder(BuilderMarker marker) {
        super(FormatInfo.getDefaultInstance());
    }
}
