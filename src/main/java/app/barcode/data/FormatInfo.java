package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class FormatInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private int kind_;
    private String name_ = "";
    private String label_ = "";
    private String extra_ = "";

    private static final FormatInfo DEFAULT_INSTANCE;
    static {
        FormatInfo defaultInstance = new FormatInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(FormatInfo.class, defaultInstance);
    }

    public static FormatInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return this.name_;
    }

    public final String getExtra() {
        return this.extra_;
    }

    public final String getLabel() {
        return this.label_;
    }

    // Unknown kinds fall back to 1.
    public final int getKindValue() {
        int kind = FormatKindEnum.forNumber(this.kind_);
        return kind == 0 ? 1 : kind;
    }

    public static FormatInfo getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"bitField_", "kind_", FormatKindVerifier.INSTANCE, "name_", "label_", "extra_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003", fieldInfo);
            case 3:
                return new FormatInfo();
            case 4:
                return new FormatInfoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
