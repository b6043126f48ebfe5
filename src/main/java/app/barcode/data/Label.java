package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class Label extends i1_2 implements V1_2 {
    private int bitField_;
    private byte memoizedIsInitialized = 2;
    private String text_ = "";
    private String language_ = "";

    private static final Label DEFAULT_INSTANCE;
    static {
        Label defaultInstance = new Label();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(Label.class, defaultInstance);
    }

    public static Label getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Label getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final String getText() {
        return this.text_;
    }

    public final String getLanguage() {
        return this.language_;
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
                return new Label();
            case 4:
                return new LabelBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
