/*
 * Accepts a number only when FormatKindEnum.forNumber maps it to nonzero, so only 0, 1 and 2.
 */
package app.barcode.data;

import com.google.protobuf.Internal;

public final class FormatKindVerifier implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new FormatKindVerifier();

    @Override
    public final boolean isInRange(int value) {
        return FormatKindEnum.forNumber(value) != 0;
    }
}
