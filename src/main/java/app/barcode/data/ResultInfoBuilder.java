/*
 * Builds ResultInfo messages starting from its shared default instance; ResultInfo's builder
 * operation creates one with a null tag.
 */
package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ResultInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ResultInfoBuilder(BuilderTag tag) {
        super(ResultInfo.getDefaultInstance());
    }
}
