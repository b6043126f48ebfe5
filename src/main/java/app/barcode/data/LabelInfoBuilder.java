package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class LabelInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LabelInfoBuilder(BuilderMarker marker) {
        super(ScanKind.getDefaultInstance());
    }
}
