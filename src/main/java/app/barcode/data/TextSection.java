package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class TextSection extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private String text_ = "";
    private Internal.ProtobufList items_ = emptyProtobufList();

    private static final TextSection DEFAULT_INSTANCE;
    static {
        TextSection defaultInstance = new TextSection();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(TextSection.class, defaultInstance);
    }

    public static TextSection getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"bitField_", "text_", "items_", TextItem.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u1008\u0000\u0002\u001b", fieldInfo);
            case 3:
                return new TextSection();
            case 4:
                return new TextSectionBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
