package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

public final class ScanKindBuilder extends c1_2 implements V1_2 {
    public ScanKindBuilder() {
        super(Polygon.getDefaultInstance());
    }

    public ScanKindBuilder(BuilderMarker marker) {
        super(Polygon.getDefaultInstance());
    }

    public final ScanKindBuilder setPoint(int index,
                                          Point point) {
        o();
        Polygon.setPoint((Polygon) this.b, index, point);
        return this;
    }
}
