/*
 * ScanResult's schema uses INSTANCE to check version_, and only the values 0, 1 and 2 pass.
 */
package app.barcode.data;

import com.google.protobuf.Internal;

public final class VersionVerifier implements Internal.EnumVerifier {
    public static final Internal.EnumVerifier INSTANCE = new VersionVerifier();

    @Override
    public final boolean isInRange(int value) {
        return value == 0 || value == 1 || value == 2;
    }
}
