package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class ResultInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private Element primaryBox_;
    private Element secondaryBox_;
    private String code_ = "";
    private String format_ = "";
    private String rawValue_ = "";
    private String displayValue_ = "";
    private String valueType_ = "";

    private static final ResultInfo DEFAULT_INSTANCE;
    static {
        ResultInfo defaultInstance = new ResultInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ResultInfo.class, defaultInstance);
    }

    public final Element getSecondaryBox() {
        Element box = this.secondaryBox_;
        return box == null ? Element.getDefaultInstance() : box;
    }

    public final Element getPrimaryBox() {
        Element box = this.primaryBox_;
        return box == null ? Element.getDefaultInstance() : box;
    }

    public final String getFormat() {
        return this.format_;
    }

    public final String getRawValue() {
        return this.rawValue_;
    }

    public final String getDisplayValue() {
        return this.displayValue_;
    }

    public final String getValueType() {
        return this.valueType_;
    }

    public final String getCode() {
        return this.code_;
    }

    public static ResultInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ResultInfo getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fieldInfo = {"bitField_", "primaryBox_", "secondaryBox_", "code_", "format_", "rawValue_", "displayValue_", "valueType_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1008\u0006", fieldInfo);
            case 3:
                return new ResultInfo();
            case 4:
                return new ResultInfoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
