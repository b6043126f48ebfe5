package app.barcode.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BarcodeDetails extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final BarcodeDetails DEFAULT_INSTANCE;
    static {
        BarcodeDetails defaultInstance = new BarcodeDetails();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BarcodeDetails.class, defaultInstance);
    }

    public static BarcodeDetails getDefaultInstance() {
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
                return new BarcodeDetails();
            case 4:
                return new BarcodeDetailsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
