package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class PointInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public PointInfoBuilder(BuilderMarker marker) {
        super(PointInfo.getDefaultInstance());
    }
}
