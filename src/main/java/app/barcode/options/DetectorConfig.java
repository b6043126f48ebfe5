package app.barcode.options;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DetectorConfig extends
        GeneratedMessageLite<DetectorConfig, DetectorConfigBuilder> implements MessageLiteOrBuilder {
    private static final DetectorConfig DEFAULT_INSTANCE = new DetectorConfig();
    private int presenceBits;
    private DetectorOptions detectorOptions;
    private TrackerOptions trackerOptions;

    static {
        GeneratedMessageLite.registerDefaultInstance(DetectorConfig.class, DEFAULT_INSTANCE);
    }

    public DetectorConfig() {
    }

    public static void setDetectorOptions(DetectorConfig obj, DetectorOptions detectorOptions) {
        detectorOptions.getClass();
        obj.detectorOptions = detectorOptions;
        obj.presenceBits |= 1;
    }

    public static void setTrackerOptions(DetectorConfig obj, TrackerOptions trackerOptions) {
        trackerOptions.getClass();
        obj.trackerOptions = trackerOptions;
        obj.presenceBits |= 2;
    }

    public static DetectorConfigBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static DetectorConfig getDefaultInstance() {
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
                Object[] fields = new Object[]{"presenceBits", "detectorOptions", "trackerOptions"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001", fields);
            }
            case 3 -> {
                return new DetectorConfig();
            }
            case 4 -> {
                return new DetectorConfigBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
