package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ScanKind extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private int kind_;
    private boolean isInverted_;
    private byte memoizedIsInitialized = 2;
    private String symbology_ = "";
    private String rawData_ = "";

    private static final ScanKind DEFAULT_INSTANCE;
    static {
        ScanKind defaultInstance = new ScanKind();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ScanKind.class, defaultInstance);
    }

    public static ScanKind getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ScanKind getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final String getRawData() {
        return this.rawData_;
    }

    public final String getSymbology() {
        return this.symbology_;
    }

    // Unknown kinds fall back to 1.
    public final int getKindValue() {
        int kind = ScanKindEnum.forNumber(this.kind_);
        return kind == 0 ? 1 : kind;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"bitField_", "rawData_", "kind_", ScanKindVerifier.INSTANCE, "symbology_", "isInverted_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0004\u0001\u1508\u0000\u0002\u150c\u0001\u0003\u1508\u0002\u0004\u1507\u0003", fieldInfo);
            case 3:
                return new ScanKind();
            case 4:
                return new ScanKindBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
