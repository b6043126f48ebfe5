package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;

public final class TextSection extends i1_2 implements V1_2 {
    private int bitField;
    private String text_ = "";
    private q1_2 items_ = u();

    private static final TextSection DEFAULT_INSTANCE;
    static {
        TextSection defaultInstance = new TextSection();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(TextSection.class, defaultInstance);
    }

    public static TextSection getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object H(int operation, Object input, Object extra) {
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"", "", "", TextItem.class};
                return i1_2.y(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new TextSection();
            case 4:
                return new TextSectionBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
