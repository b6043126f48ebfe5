package app.barcode.options;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class ScaleParams extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ScaleParams DEFAULT_INSTANCE = new ScaleParams();
    private int presenceBits;
    private int level;
    private int flags;
    private int index;
    private int extraFlags;
    private Internal.FloatList xScales = GeneratedMessageLite.emptyFloatList();
    private Internal.FloatList yScales = GeneratedMessageLite.emptyFloatList();

    static {
        GeneratedMessageLite.registerDefaultInstance(ScaleParams.class, DEFAULT_INSTANCE);
    }

    public ScaleParams() {
    }

    public static void setLevel(ScaleParams obj, int level) {
        obj.presenceBits |= 2;
        obj.level = level;
    }

    public static void setIndex(ScaleParams obj, int index) {
        obj.presenceBits |= 1;
        obj.index = index;
    }

    public static void addXScale(ScaleParams obj, float value) {
        Internal.FloatList listRef = obj.xScales;
        if (!listRef.isModifiable()) {
            obj.xScales = GeneratedMessageLite.mutableCopy(listRef);
        }
        obj.xScales.addFloat(value);
    }

    public static void addYScale(ScaleParams obj, float value) {
        Internal.FloatList listRef = obj.yScales;
        if (!listRef.isModifiable()) {
            obj.yScales = GeneratedMessageLite.mutableCopy(listRef);
        }
        obj.yScales.addFloat(value);
    }

    public static ScaleParamsBuilder newBuilder() {
        return (ScaleParamsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ScaleParams getDefaultInstance() {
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
                Object[] fields = new Object[]{"presenceBits", "level", "flags", "index", "extraFlags", "xScales", "yScales"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0002\u0000\u0001\u1004\u0001\u0002\u1004\u0002\u0003\u1004\u0000\u0004\u1004\u0003\u0005\u0013\u0006\u0013", fields);
            }
            case 3 -> {
                return new ScaleParams();
            }
            case 4 -> {
                return new ScaleParamsBuilder(null);
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }

}
