package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class FormatBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public FormatBuilder(BuilderMarker marker) {
        super(FormatInfo.getDefaultInstance());
    }
}
