package app.barcode.data;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Polygon extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private byte memoizedIsInitialized = 2;
    private Internal.ProtobufList points_ = emptyProtobufList();

    private static final Polygon DEFAULT_INSTANCE;
    static {
        Polygon defaultInstance = new Polygon();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Polygon.class, defaultInstance);
    }

    public static Polygon getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setPoint(Polygon polygon, int index, Point point) {
        point.getClass();
        Internal.ProtobufList listRef = polygon.points_;
        if (!listRef.isModifiable()) {
            polygon.points_ = GeneratedMessageLite.mutableCopy(listRef);
        }
        polygon.points_.set(index, point);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"points_", Point.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0001\u0001\u041b", fieldInfo);
            case 3:
                return new Polygon();
            case 4:
                return new PolygonBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
