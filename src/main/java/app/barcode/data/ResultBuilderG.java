package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ResultBuilderG extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ResultBuilderG(BuilderMarker marker) {
        super(BarcodeRecord.getDefaultInstance());
    }
}
