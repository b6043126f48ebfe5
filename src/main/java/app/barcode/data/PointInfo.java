package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class PointInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private byte memoizedIsInitialized = 2;
    private String label_ = "";
    private String description_ = "";

    private static final PointInfo DEFAULT_INSTANCE;
    static {
        PointInfo defaultInstance = new PointInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(PointInfo.class, defaultInstance);
    }

    public static PointInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PointInfo getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final String getDescription() {
        return this.description_;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"bitField_", "label_", "description_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1508\u0000\u0002\u1508\u0001", fieldInfo);
            case 3:
                return new PointInfo();
            case 4:
                return new PointInfoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
