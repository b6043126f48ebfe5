package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class PointInfo extends i1_2 implements V1_2 {
    private int bitField_;
    private byte memoizedIsInitialized = 2;
    private String label_ = "";
    private String description_ = "";

    private static final PointInfo DEFAULT_INSTANCE;
    static {
        PointInfo defaultInstance = new PointInfo();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(PointInfo.class, defaultInstance);
    }

    public static PointInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PointInfo getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final String getDescription() {
        return this.description_;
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
                return new PointInfo();
            case 4:
                return new PointInfoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
