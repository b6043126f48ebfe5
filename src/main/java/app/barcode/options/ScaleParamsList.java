package app.barcode.options;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class ScaleParamsList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ScaleParamsList DEFAULT_INSTANCE = new ScaleParamsList();
    private Internal.ProtobufList scaleParams = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(ScaleParamsList.class, DEFAULT_INSTANCE);
    }

    public ScaleParamsList() {
    }

    public static void addScaleParams(ScaleParamsList obj, ScaleParams value) {
        value.getClass();
        Internal.ProtobufList listRef = obj.scaleParams;
        if (!listRef.isModifiable()) {
            obj.scaleParams = GeneratedMessageLite.mutableCopy(listRef);
        }
        obj.scaleParams.add(value);
    }

    public static ScaleParamsListBuilder newBuilder() {
        return (ScaleParamsListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ScaleParamsList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the protobuf runtime's requests: initialization state, message info,
    // new instance, new builder and default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0 -> {
                return (byte) 1;
            }
            case 2 -> {
                Object[] fields = new Object[]{"scaleParams", ScaleParams.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", fields);
            }
            case 3 -> {
                return new ScaleParamsList();
            }
            case 4 -> {
                return new ScaleParamsListBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
