package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ScanKindBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ScanKindBuilder() {
        super(Polygon.getDefaultInstance());
    }

    public ScanKindBuilder(BuilderMarker marker) {
        super(Polygon.getDefaultInstance());
    }

    public final ScanKindBuilder setPoint(int index,
                                          Point point) {
        copyOnWrite();
        Polygon.setPoint((Polygon) this.instance, index, point);
        return this;
    }
}
