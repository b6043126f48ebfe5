package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;

public final class ScaleParamsList extends i1_2 implements V1_2 {
    private static final ScaleParamsList DEFAULT_INSTANCE = new ScaleParamsList();
    private q1_2 scaleParams = i1_2.u();

    static {
        i1_2.B(ScaleParamsList.class, DEFAULT_INSTANCE);
    }

    public ScaleParamsList() {
    }

    public static void addScaleParams(ScaleParamsList obj, ScaleParams value) {
        value.getClass();
        q1_2 listRef = obj.scaleParams;
        if (!listRef.b()) {
            obj.scaleParams = i1_2.w(listRef);
        }
        obj.scaleParams.add(value);
    }

    public static ScaleParamsListBuilder newBuilder() {
        return (ScaleParamsListBuilder) DEFAULT_INSTANCE.i();
    }

    public static ScaleParamsList getDefaultInstance() {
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
                Object[] fields = new Object[]{"", ScaleParams.class};
                return i1_2.y(DEFAULT_INSTANCE, "", fields);
            }
            case 3 -> {
                return new ScaleParamsList();
            }
            case 4 -> {
                return new ScaleParamsListBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
