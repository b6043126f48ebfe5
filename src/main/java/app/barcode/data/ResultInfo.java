package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class ResultInfo extends i1_2 implements V1_2 {
    private int bitField_;
    private Element primaryBox_;
    private Element secondaryBox_;
    private String code_ = "";
    private String format_ = "";
    private String rawValue_ = "";
    private String displayValue_ = "";
    private String valueType_ = "";

    private static final ResultInfo DEFAULT_INSTANCE;
    static {
        ResultInfo defaultInstance = new ResultInfo();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(ResultInfo.class, defaultInstance);
    }

    public final Element getSecondaryBox() {
        Element box = this.secondaryBox_;
        return box == null ? Element.getEmptyInstance() : box;
    }

    public final Element getPrimaryBox() {
        Element box = this.primaryBox_;
        return box == null ? Element.getEmptyInstance() : box;
    }

    public final String getFormat() {
        return this.format_;
    }

    public final String getRawValue() {
        return this.rawValue_;
    }

    public final String getDisplayValue() {
        return this.displayValue_;
    }

    public final String getValueType() {
        return this.valueType_;
    }

    public final String getCode() {
        return this.code_;
    }

    public static ResultInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ResultInfo getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object H(int operation, Object input, Object extra) {
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"", "", "", "", "", "", "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new ResultInfo();
            case 4:
                return new ResultBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
