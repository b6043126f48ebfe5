package app.barcode.data;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.util.List;

public final class ScanResult extends GeneratedMessageLite<ScanResult, ScanResultBuilder> implements MessageLiteOrBuilder {
    private int bitField_;
    private int version_;
    private byte memoizedIsInitialized = 2;
    private Internal.ProtobufList entries_ = emptyProtobufList();
    private String source_ = "";
    private ByteString status_ = ByteString.EMPTY;

    private static final ScanResult DEFAULT_INSTANCE;
    static {
        ScanResult defaultInstance = new ScanResult();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ScanResult.class, defaultInstance);
    }

    public final List getEntriesList() {
        return this.entries_;
    }

    public static ScanResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ScanResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    // Generated-message operations: initialization state, schema, new instance, builder, default instance.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object input, Object extra) {
        switch (operation.ordinal()) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"bitField_", "entries_", Polygon.class, "version_", VersionVerifier.INSTANCE, "source_", "status_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0001\u0001\u0001\u041b\u0002\u100c\u0000\u0003\u1008\u0001\u0004\u100a\u0002", fieldInfo);
            case 3:
                return new ScanResult();
            case 4:
                return new ScanResultBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = input == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
