/*
 * Builds ScanKind messages starting from its shared default instance; ScanKind's builder operation
 * creates one with a null tag.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ScanKindBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ScanKindBuilder(BuilderTag tag) {
        super(ScanKind.getDefaultInstance());
    }
}
