/*
 * Returns null for numbers ScanKindEnum.forNumber maps to 0; otherwise it returns a lite enum
 * reporting that number.
 */
package app.barcode.data;

import com.google.protobuf.Internal;

public final class ScanKindValueMap implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return ScanKindEnum.forNumber(number) == 0 ? null : () -> number;
    }
}
