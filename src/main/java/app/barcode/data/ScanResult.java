package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.G0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.T0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;

import java.util.List;

public final class ScanResult extends i1_2<ScanResult, ScanResultBuilder> implements V1_2 {
    private int bitField_;
    private int version_;
    private byte memoizedIsInitialized = 2;
    private q1_2 entries_ = u();
    private String source_ = "";
    private G0_2 status_ = G0_2.b;

    private static final ScanResult DEFAULT_INSTANCE;
    static {
        ScanResult defaultInstance = new ScanResult();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(ScanResult.class, defaultInstance);
    }

    public final List getEntriesList() {
        return this.entries_;
    }

    public static ScanResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ScanResult parseFrom(byte[] array, T0_2 extension) {
        return (ScanResult) i1_2.o(DEFAULT_INSTANCE, array, extension);
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object H(int operation, Object input, Object extra) {
        switch (operation - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"", "", Polygon.class, "", LabelVerifier.INSTANCE, "", ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new ScanResult();
            case 4:
                return new ScanResultBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
