package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.n1_2;

public final class DetectorOptions extends i1_2 implements V1_2 {
    private static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();
    private int presenceBits;
    private String modelName = "";
    private G0_2 modelData = G0_2.b;
    private int maxDetections = 10;
    private float scoreThreshold = 0.5F;
    private ScaleParamsList scaleParams;
    private float iouThreshold = 0.05F;
    private n1_2 categories = i1_2.q();
    private int mode = 1;
    private int inputSize = 320;
    private b3_2 interpreterOptions;
    private int threadCount = 4;
    private int batchSize = 2;

    static {
        i1_2.B(DetectorOptions.class, DEFAULT_INSTANCE);
    }

    public DetectorOptions() {
    }

    public static void setModelData(DetectorOptions obj, G0_2 value) {
        value.getClass();
        obj.presenceBits |= 2;
        obj.modelData = value;
    }

    public static void setScaleParams(DetectorOptions obj, ScaleParamsList value) {
        value.getClass();
        obj.scaleParams = value;
        obj.presenceBits |= 0x20;
    }

    public static DetectorOptionsBuilder newBuilder() {
        return (DetectorOptionsBuilder) DEFAULT_INSTANCE.i();
    }

    public static DetectorOptions getDefaultInstance() {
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
                Object[] fields = new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fields);
            }
            case 3 -> {
                return new DetectorOptions();
            }
            case 4 -> {
                return new DetectorOptionsBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
