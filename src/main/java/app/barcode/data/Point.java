package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

public final class Point extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private int x_;
    private int y_;
    private byte memoizedIsInitialized = 2;

    private static final Point DEFAULT_INSTANCE;
    static {
        Point defaultInstance = new Point();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Point.class, defaultInstance);
    }

    public static PointBuilder newBuilder() {
        return (PointBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Point getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setX(Point point, int x) {
        point.bitField_ |= 1;
        point.x_ = x;
    }

    public static void setY(Point point, int y) {
        point.bitField_ |= 2;
        point.y_ = y;
    }

    public final int getX() {
        return this.x_;
    }

    public final int getY() {
        return this.y_;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"bitField_", "x_", "y_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1504\u0000\u0002\u1504\u0001", fieldInfo);
            case 3:
                return new Point();
            case 4:
                return new PointBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
