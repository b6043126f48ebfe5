package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class ScanKind extends i1_2 implements V1_2 {
    private int bitField_;
    private int kind_;
    private boolean isInverted_;
    private byte memoizedIsInitialized = 2;
    private String symbology_ = "";
    private String rawData_ = "";

    private static final ScanKind DEFAULT_INSTANCE;
    static {
        ScanKind defaultInstance = new ScanKind();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(ScanKind.class, defaultInstance);
    }

    public static ScanKind getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ScanKind getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final String getRawData() {
        return this.rawData_;
    }

    public final String getSymbology() {
        return this.symbology_;
    }

    // Unknown kinds fall back to 1.
    public final int getKindValue() {
        {
            int kind = ScanKindValues.forNumber(this.kind_);
            return kind == 0 ? 1 : kind;
        }
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object H(int operation, Object input, Object extra) {
        switch (operation - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] fieldInfo = {"", "", "", ScanKindVerifier.INSTANCE, "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new ScanKind();
            case 4:
                return new LabelInfoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
