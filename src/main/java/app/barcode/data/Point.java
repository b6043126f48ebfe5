package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class Point extends i1_2 implements V1_2 {
    private int bitField_;
    private int x_;
    private int y_;
    private byte memoizedIsInitialized = 2;

    private static final Point DEFAULT_INSTANCE;
    static {
        Point defaultInstance = new Point();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(Point.class, defaultInstance);
    }

    public static PointBuilder newBuilder() {
        return (PointBuilder) DEFAULT_INSTANCE.i();
    }

    public static Point getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setX(Point point, int x) {
        point.bitField_ |= 1;
        point.x_ = x;
    }

    public static void setY(Point point, int y) {
        point.bitField_ |= 2;
        point.y_ = y;
    }

    public final int getX() {
        return this.x_;
    }

    public final int getY() {
        return this.y_;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object H(int operation, Object input, Object extra) {
        switch (operation - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] fieldInfo = {"", "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new Point();
            case 4:
                return new PointBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
