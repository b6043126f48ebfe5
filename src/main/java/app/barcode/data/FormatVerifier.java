package app.barcode.data;

import com.google.protobuf.Internal;

public final class FormatVerifier implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return FormatKindValues.forNumber(number) == 0 ? null : () -> number;
    }
}
