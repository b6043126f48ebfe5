/*
 * Builds Label messages starting from its shared default instance; Label's builder operation
 * creates one with a null tag.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class LabelBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LabelBuilder(BuilderTag tag) {
        super(Label.getDefaultInstance());
    }
}
