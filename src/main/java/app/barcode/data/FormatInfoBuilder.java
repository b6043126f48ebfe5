/*
 * Builds FormatInfo messages starting from its shared default instance; FormatInfo's builder
 * operation creates one with a null tag.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class FormatInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public FormatInfoBuilder(BuilderTag tag) {
        super(FormatInfo.getDefaultInstance());
    }
}
