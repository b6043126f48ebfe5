package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class DoubleBox extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private double left_;
    private double top_;
    private byte memoizedIsInitialized = 2;

    private static final DoubleBox DEFAULT_INSTANCE;
    static {
        DoubleBox defaultInstance = new DoubleBox();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(DoubleBox.class, defaultInstance);
    }

    public static DoubleBox getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DoubleBox getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final double getLeft() {
        return this.left_;
    }

    public final double getTop() {
        return this.top_;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"bitField_", "left_", "top_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1500\u0000\u0002\u1500\u0001", fieldInfo);
            case 3:
                return new DoubleBox();
            case 4:
                return new DoubleBoxBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
