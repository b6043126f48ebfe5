/*
 * Builds PointInfo messages starting from its shared default instance; PointInfo's builder
 * operation creates one with a null tag.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class PointInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public PointInfoBuilder(BuilderTag tag) {
        super(PointInfo.getDefaultInstance());
    }
}
