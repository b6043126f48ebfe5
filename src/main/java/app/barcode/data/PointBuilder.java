/*
 * Builds Point messages by setting coordinates through Point's static setters, which also set each
 * field's presence bit.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class PointBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public PointBuilder() {
        super(Point.getDefaultInstance());
    }

    public PointBuilder(BuilderTag tag) {
        super(Point.getDefaultInstance());
    }

    public final PointBuilder setX(int x) {
        // copyOnWrite detaches the instance from the shared default before the write, so the
        // default Point is never changed.
        copyOnWrite();
        Point.setX((Point) this.instance, x);
        return this;
    }

    public final PointBuilder setY(int y) {
        copyOnWrite();
        Point.setY((Point) this.instance, y);
        return this;
    }
}
