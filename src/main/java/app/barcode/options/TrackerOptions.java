package app.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;

public final class TrackerOptions extends i1_2 implements V1_2 {
    private static final TrackerOptions DEFAULT_INSTANCE = new TrackerOptions();
    private int presenceBits;
    private String trackerName = "";
    private G0_2 trackerData = G0_2.b;
    private String trackerLabel = "";
    private G0_2 trackerExtra = G0_2.b;
    private float minRatio = 0.25F;
    private float maxRatio = 0.25F;
    private float minScore = 0.5F;
    private float maxScore = 0.85F;
    private int mode = 1;

    static {
        i1_2.B(TrackerOptions.class, DEFAULT_INSTANCE);
    }

    public TrackerOptions() {
    }

    public static void setTrackerData(TrackerOptions obj, G0_2 value) {
        value.getClass();
        obj.presenceBits |= 2;
        obj.trackerData = value;
    }

    public static void setTrackerExtra(TrackerOptions obj, G0_2 value) {
        value.getClass();
        obj.presenceBits |= 8;
        obj.trackerExtra = value;
    }

    public static TrackerOptionsBuilder newBuilder() {
        return (TrackerOptionsBuilder) DEFAULT_INSTANCE.i();
    }

    public static TrackerOptions getDefaultInstance() {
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
                Object[] fields = new Object[]{"", "", "", "", "", "", "", "", "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fields);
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
