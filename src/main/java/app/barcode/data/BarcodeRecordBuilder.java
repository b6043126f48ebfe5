/*
 * Builds BarcodeRecord messages starting from its shared default instance; BarcodeRecord's builder
 * operation creates one with a null tag.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class BarcodeRecordBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public BarcodeRecordBuilder(BuilderTag tag) {
        super(BarcodeRecord.getDefaultInstance());
    }
}
