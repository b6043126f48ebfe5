/*
 * Builder for BarcodeDetails messages, starting from the shared default instance; the BuilderTag
 * argument is ignored.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class BarcodeDetailsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public BarcodeDetailsBuilder(BuilderTag tag) {
        super(BarcodeDetails.getDefaultInstance());
    }
}
