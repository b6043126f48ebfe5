package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class DetectorConfig extends
        i1_2<DetectorConfig, DetectorConfigBuilder> implements V1_2 {
    private static final DetectorConfig DEFAULT_INSTANCE = new DetectorConfig();
    private int presenceBits;
    private DetectorOptions detectorOptions;
    private TrackerOptions trackerOptions;

    static {
        i1_2.B(DetectorConfig.class, DEFAULT_INSTANCE);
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
        return (DetectorConfigBuilder) DEFAULT_INSTANCE.i();
    }

    public static DetectorConfig getDefaultInstance() {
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
                Object[] fields = new Object[]{"", "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fields);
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
