package app.barcode.options;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class TrackerOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final TrackerOptions DEFAULT_INSTANCE = new TrackerOptions();
    private int presenceBits;
    private String trackerName = "";
    private ByteString trackerData = ByteString.EMPTY;
    private String trackerLabel = "";
    private ByteString trackerExtra = ByteString.EMPTY;
    private float minRatio = 0.25F;
    private float maxRatio = 0.25F;
    private float minScore = 0.5F;
    private float maxScore = 0.85F;
    private int mode = 1;

    static {
        GeneratedMessageLite.registerDefaultInstance(TrackerOptions.class, DEFAULT_INSTANCE);
    }

    public TrackerOptions() {
    }

    public static void setTrackerData(TrackerOptions obj, ByteString value) {
        value.getClass();
        obj.presenceBits |= 2;
        obj.trackerData = value;
    }

    public static void setTrackerExtra(TrackerOptions obj, ByteString value) {
        value.getClass();
        obj.presenceBits |= 8;
        obj.trackerExtra = value;
    }

    public static TrackerOptionsBuilder newBuilder() {
        return (TrackerOptionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TrackerOptions getDefaultInstance() {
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
                Object[] fields = new Object[]{"presenceBits", "trackerName", "trackerData", "trackerLabel", "trackerExtra", "minRatio", "maxRatio", "minScore", "maxScore", "mode"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\t\u0000\u0001\u0001\t\t\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u100a\u0001\u0003\u1008\u0002\u0004\u100a\u0003\u0005\u1001\u0004\u0006\u1001\u0005\u0007\u1001\u0006\u0008\u1001\u0007\t\u1004\u0008", fields);
            }
            case 3 -> {
                return new TrackerOptions();
            }
            case 4 -> {
                return new TrackerOptionsBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

}
