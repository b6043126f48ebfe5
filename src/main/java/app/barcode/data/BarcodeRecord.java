package app.barcode.data;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.util.List;

public final class BarcodeRecord extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private int bitField_;
    private Location location_;
    private String rawText_ = "";
    private String displayText_ = "";
    private Internal.ProtobufList corners_ = emptyProtobufList();
    private Internal.ProtobufList points_ = emptyProtobufList();
    private Internal.ProtobufList lines_ = emptyProtobufList();
    private Internal.ProtobufList tags_ = emptyProtobufList();
    private String hint_ = "";
    private byte memoizedIsInitialized = 2;

    private static final BarcodeRecord DEFAULT_INSTANCE;
    static {
        BarcodeRecord defaultInstance = new BarcodeRecord();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BarcodeRecord.class, defaultInstance);
    }

    public static BarcodeRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BarcodeRecord getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public final String getRawText() {
        return this.rawText_;
    }

    public final String getDisplayText() {
        return this.displayText_;
    }

    public final List getTagsList() {
        return this.tags_;
    }

    public final List getPointsList() {
        return this.points_;
    }

    public final List getCornersList() {
        return this.corners_;
    }

    public final List getLinesList() {
        return this.lines_;
    }

    public final Location getLocation() {
        Location location = this.location_;
        return location == null ? Location.getDefaultInstance() : location;
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"bitField_", "location_", "rawText_", "displayText_", "corners_", Corner.class, "points_", FormatInfo.class, "lines_", "tags_", Tag.class, "hint_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0008\u0000\u0001\u0001\u0008\u0008\u0000\u0004\u0000\u0001\u1009\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u001b\u0005\u001b\u0006\u001a\u0007\u001b\u0008\u1008\u0003", fieldInfo);
            case 3:
                return new BarcodeRecord();
            case 4:
                return new BarcodeRecordBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
