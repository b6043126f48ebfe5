package app.barcode.data;

import com.google.protobuf.Internal;

public final class ScanVerifier implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return ScanKindValues.forNumber(number) == 0 ? null : () -> number;
    }
}
