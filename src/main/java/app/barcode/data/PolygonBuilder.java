/*
 * Builder for Polygon messages, starting from Polygon's shared default instance.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class PolygonBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public PolygonBuilder() {
        super(Polygon.getDefaultInstance());
    }

    public PolygonBuilder(BuilderTag tag) {
        super(Polygon.getDefaultInstance());
    }

    public final PolygonBuilder setPoint(int index,
                                          Point point) {
        // copyOnWrite gives this builder its own instance before the change, so the default
        // instance and messages built earlier stay untouched.
        copyOnWrite();
        Polygon.setPoint((Polygon) this.instance, index, point);
        return this;
    }
}
