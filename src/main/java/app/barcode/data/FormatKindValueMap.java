/*
 * Returns null for numbers FormatKindEnum.forNumber maps to 0; otherwise it returns a lite enum
 * whose getNumber gives back the same number.
 */
package app.barcode.data;

import com.google.protobuf.Internal;

public final class FormatKindValueMap implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return FormatKindEnum.forNumber(number) == 0 ? null : () -> number;
    }
}
