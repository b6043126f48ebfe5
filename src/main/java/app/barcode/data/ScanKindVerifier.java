package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m1_2;

public final class ScanKindVerifier implements m1_2 {
    public static final m1_2 INSTANCE = new ScanKindVerifier();

    @Override
    public final boolean a(int value) {
        return ScanKindValues.forNumber(value) != 0;
    }
}
