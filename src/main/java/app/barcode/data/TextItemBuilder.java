/*
 * Builder for TextItem messages, seeded with TextItem's default instance; the tag argument is
 * unused.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class TextItemBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TextItemBuilder(BuilderTag tag) {
        super(TextItem.getDefaultInstance());
    }
}
