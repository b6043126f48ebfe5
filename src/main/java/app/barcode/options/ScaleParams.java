package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;

public final class ScaleParams extends i1_2 implements V1_2 {
    private static final ScaleParams DEFAULT_INSTANCE = new ScaleParams();
    private int presenceBits;
    private int level;
    private int flags;
    private int index;
    private int extraFlags;
    private n1_2 xScales = i1_2.q();
    private n1_2 yScales = i1_2.q();

    static {
        i1_2.B(ScaleParams.class, DEFAULT_INSTANCE);
    }

    public ScaleParams() {
    }

    public static void setLevel(ScaleParams obj, int level) {
        obj.presenceBits |= 2;
        obj.level = level;
    }

    public static void setIndex(ScaleParams obj, int index) {
        obj.presenceBits |= 1;
        obj.index = index;
    }

    public static void addXScale(ScaleParams obj, float value) {
        n1_2 listRef = obj.xScales;
        if (!listRef.b()) {
            obj.xScales = i1_2.s(listRef);
        }
        obj.xScales.J(value);
    }

    public static void addYScale(ScaleParams obj, float value) {
        n1_2 listRef = obj.yScales;
        if (!listRef.b()) {
            obj.yScales = i1_2.s(listRef);
        }
        obj.yScales.J(value);
    }

    public static ScaleParamsBuilder newBuilder() {
        return (ScaleParamsBuilder) DEFAULT_INSTANCE.i();
    }

    public static ScaleParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the protobuf runtime's requests: initialization state, message info,
    // new instance, new builder and default instance.
    @Override
    public final Object H(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                Object[] fields = new Object[]{"", "", "", "", "", "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fields);
            }
            case 3 -> {
                return new ScaleParams();
            }
            case 4 -> {
                return new ScaleParamsBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

}
