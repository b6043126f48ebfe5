package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m1_2;

public final class LabelVerifier implements m1_2 {
    public static final m1_2 INSTANCE = new LabelVerifier();

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.m1_2
    public final boolean a(int value) {
        return value == 0 || value == 1 || value == 2;
    }
}
