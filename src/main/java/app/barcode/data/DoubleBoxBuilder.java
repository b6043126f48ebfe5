/*
 * Builds DoubleBox messages starting from its shared default instance; DoubleBox's builder
 * operation creates one with a null tag.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DoubleBoxBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public DoubleBoxBuilder(BuilderTag tag) {
        super(DoubleBox.getDefaultInstance());
    }
}
