package app.barcode.options;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class DetectorOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final DetectorOptions DEFAULT_INSTANCE = new DetectorOptions();
    private int presenceBits;
    private String modelName = "";
    private ByteString modelData = ByteString.EMPTY;
    private int maxDetections = 10;
    private float scoreThreshold = 0.5F;
    private ScaleParamsList scaleParams;
    private float iouThreshold = 0.05F;
    private Internal.FloatList categories = GeneratedMessageLite.emptyFloatList();
    private int mode = 1;
    private int inputSize = 320;
    private InterpreterOptions interpreterOptions;
    private int threadCount = 4;
    private int batchSize = 2;

    static {
        GeneratedMessageLite.registerDefaultInstance(DetectorOptions.class, DEFAULT_INSTANCE);
    }

    public DetectorOptions() {
    }

    public static void setModelData(DetectorOptions obj, ByteString value) {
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
        return (DetectorOptionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DetectorOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the protobuf runtime's requests: initialization state, message info,
    // new instance, new builder and default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                Object[] fields = new Object[]{"presenceBits", "modelName", "modelData", "maxDetections", "scoreThreshold", "scaleParams", "iouThreshold", "categories", "mode", "inputSize", "interpreterOptions", "threadCount", "batchSize"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u000c\u0000\u0001\u0001\u000c\u000c\u0000\u0001\u0000\u0001\u1008\u0000\u0002\u100a\u0001\u0003\u1004\u0002\u0004\u1001\u0003\u0005\u1009\u0005\u0006\u1001\u0004\u0007\u0013\u0008\u1004\u0006\t\u1004\u0007\n\u1009\u0008\u000b\u1004\t\u000c\u1004\n", fields);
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
