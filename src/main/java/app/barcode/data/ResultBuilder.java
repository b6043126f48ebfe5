package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ResultBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ResultBuilder(BuilderMarker marker) {
        super(ResultInfo.getDefaultInstance());
    }
}
