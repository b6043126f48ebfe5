/*
 * ScanKind's schema uses INSTANCE to check kind_, accepting a value only when
 * ScanKindEnum.forNumber maps it to nonzero.
 */
package app.barcode.data;

import com.google.protobuf.Internal;

public final class ScanKindVerifier implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new ScanKindVerifier();

    @Override
    public final boolean isInRange(int value) {
        return ScanKindEnum.forNumber(value) != 0;
    }
}
