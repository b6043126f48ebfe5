package app.barcode.data;

import com.google.protobuf.Internal;

public final class FormatVerifierImpl implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new FormatVerifierImpl();

    @Override
    public final boolean isInRange(int value) {
        return FormatKindValues.forNumber(value) != 0;
    }
}
