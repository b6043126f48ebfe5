package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class DoubleBox extends i1_2 implements V1_2 {
    private int bitField_;
    private double left_;
    private double top_;
    private byte memoizedIsInitialized = 2;

    private static final DoubleBox DEFAULT_INSTANCE;
    static {
        DoubleBox defaultInstance = new DoubleBox();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(DoubleBox.class, defaultInstance);
    }

    public static DoubleBox getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DoubleBox getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final double getLeft() {
        return this.left_;
    }

    public final double getTop() {
        return this.top_;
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
                return new DoubleBox();
            case 4:
                return new DoubleBoxBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
