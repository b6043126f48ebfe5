package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.c1_2;

public final class PointBuilder extends c1_2 implements V1_2 {
    public PointBuilder() {
        super(Point.getDefaultInstance());
    }

    public PointBuilder(BuilderMarker marker) {
        super(Point.getDefaultInstance());
    }

    public final PointBuilder setX(int x) {
        o();
        Point.setX((Point) this.b, x);
        return this;
    }

    public final PointBuilder setY(int y) {
        o();
        Point.setY((Point) this.b, y);
        return this;
    }
}
