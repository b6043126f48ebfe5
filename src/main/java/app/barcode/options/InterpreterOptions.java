package app.barcode.options;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class InterpreterOptions extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final InterpreterOptions DEFAULT_INSTANCE;
    static {
        InterpreterOptions defaultInstance = new InterpreterOptions();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(InterpreterOptions.class, defaultInstance);
    }

    public static InterpreterOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
            case 3:
                return new InterpreterOptions();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
