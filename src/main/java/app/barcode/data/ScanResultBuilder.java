/*
 * Typed builder for ScanResult messages that starts from ScanResult's default instance; the
 * BuilderTag argument is not used.
 */
package app.barcode.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanResultBuilder extends GeneratedMessageLite.Builder<ScanResult, ScanResultBuilder> implements MessageLiteOrBuilder {
    public ScanResultBuilder(BuilderTag tag) {
        super(ScanResult.getDefaultInstance());
    }
}
