package app.barcode.data;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m1_2;

public final class FormatVerifierImpl implements m1_2 {
    public static final m1_2 INSTANCE = new FormatVerifierImpl();

    @Override
    public final boolean a(int value) {
        return FormatKindValues.forNumber(value) != 0;
    }
}
