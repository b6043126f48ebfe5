package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class FormatInfo extends i1_2 implements V1_2 {
    private int bitField_;
    private int kind_;
    private String name_ = "";
    private String label_ = "";
    private String extra_ = "";

    private static final FormatInfo DEFAULT_INSTANCE;
    static {
        FormatInfo defaultInstance = new FormatInfo();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(FormatInfo.class, defaultInstance);
    }

    public static FormatInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return this.name_;
    }

    public final String getExtra() {
        return this.extra_;
    }

    public final String getLabel() {
        return this.label_;
    }

    // Unknown kinds fall back to 1.
    public final int getKindValue() {
        {
            int kind = FormatKindValues.forNumber(this.kind_);
            return kind == 0 ? 1 : kind;
        }
    }

    public static FormatInfo getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object H(int operation, Object input, Object extra) {
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"", "", FormatVerifierImpl.INSTANCE, "", "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new FormatInfo();
            case 4:
                return new FormatBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
