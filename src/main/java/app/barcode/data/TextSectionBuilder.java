package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class TextSectionBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public TextSectionBuilder(BuilderTag tag) {
        super(TextSection.getDefaultInstance());
    }
}
