package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.V1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.h0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2;

import java.util.List;

public final class BarcodeRecord extends i1_2 implements V1_2 {
    private int bitField_;
    private h0_2 location_;
    private String rawText_ = "";
    private String displayText_ = "";
    private q1_2 corners_ = u();
    private q1_2 points_ = u();
    private q1_2 lines_ = u();
    private q1_2 tags_ = u();
    private String hint_ = "";
    private byte memoizedIsInitialized = 2;

    private static final BarcodeRecord DEFAULT_INSTANCE;
    static {
        BarcodeRecord defaultInstance = new BarcodeRecord();
        DEFAULT_INSTANCE = defaultInstance;
        i1_2.B(BarcodeRecord.class, defaultInstance);
    }

    public static BarcodeRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BarcodeRecord getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final String getRawText() {
        return this.rawText_;
    }

    public final String getDisplayText() {
        return this.displayText_;
    }

    public final List getTagsList() {
        return this.tags_;
    }

    public final List getPointsList() {
        return this.points_;
    }

    public final List getCornersList() {
        return this.corners_;
    }

    public final List getLinesList() {
        return this.lines_;
    }

    public final h0_2 getLocation() {
        h0_2 location = this.location_;
        return location == null ? h0_2.J() : location;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object H(int operation, Object input, Object extra) {
        switch (operation - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"", "", "", "", "", m0_2.class, "", FormatInfo.class, "", "", f0_2.class, ""};
                return i1_2.y(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new BarcodeRecord();
            case 4:
                return new ResultBuilderG(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
