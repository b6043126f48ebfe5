/*
 * Builds Element messages starting from Element's shared default instance, which is passed to the
 * base builder.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ElementBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ElementBuilder(BuilderTag tag) {
        super(Element.getDefaultInstance());
    }
}
