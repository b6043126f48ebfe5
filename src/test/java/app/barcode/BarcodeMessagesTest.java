/*
 * Checks the barcode protobuf messages in three ways: a full DetectorConfig survives serialising
 * and parsing, hand-written ScanResult bytes parse into entries, and malformed bytes are refused.
 * The field helper writes wire-format fields directly, so these tests depend on the field numbers
 * and not only on the generated builders.
 */
package app.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import app.barcode.data.Point;
import app.barcode.data.Polygon;
import app.barcode.data.ScanResult;
import app.barcode.options.DetectorConfig;
import app.barcode.options.DetectorOptions;
import app.barcode.options.ScaleParams;
import app.barcode.options.ScaleParamsList;
import app.barcode.options.TrackerOptions;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;

public class BarcodeMessagesTest {

    /**
     * Writes one tag byte (field number shifted left by 3, wire type 2) and a one-byte length. It
     * therefore suits only field numbers up to 15 and bodies under 128 bytes; field 3 gives tag
     * 26.
     */
    private static byte[] field(int number, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(number << 3 | 2);
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void detectorConfigRoundTripsThroughBytes() throws Exception {
        DetectorConfig config = DetectorConfig.newBuilder()
                .setDetectorOptions(DetectorOptions.newBuilder()
                        .setModelData(ByteString.copyFromUtf8("model"))
                        .setScaleParams(ScaleParamsList.newBuilder().addScaleParams(
                                ScaleParams.newBuilder().setIndex(1).setLevel(3).addXScale(0.5f).addYScale(2f))))
                .setTrackerOptions(TrackerOptions.newBuilder()
                        .setTrackerData(ByteString.copyFromUtf8("data"))
                        .setTrackerExtra(ByteString.copyFromUtf8("extra")))
                .build();

        // Parsing into a fresh builder means equality holds only if every nested field, including
        // bytes and repeated floats, came back intact.
        DetectorConfig parsed = DetectorConfig.newBuilder().mergeFrom(config.toByteArray()).build();

        assertEquals(config, parsed);
        // Rules out the case where both configs are equal only because both are empty.
        assertNotEquals(DetectorConfig.getDefaultInstance(), parsed);
    }

    @Test
    public void scanResultEntriesAreParsedFromBytes() throws Exception {
        // A Polygon body holding one Point in field 1. It is written twice as ScanResult field 1
        // to make two entries.
        byte[] polygon = field(1, Point.newBuilder().setX(3).setY(4).build().toByteArray());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(field(1, polygon));
        bytes.write(field(1, polygon));
        // Field 3 must not become an entry, so the count stays at 2.
        bytes.write(field(3, "camera".getBytes()));

        List<?> entries = ScanResult.parseFrom(bytes.toByteArray(), ExtensionRegistryLite.getEmptyRegistry())
                .getEntriesList();

        assertEquals(2, entries.size());
        // Re-serialising the second entry must give back exactly the hand-written Polygon bytes.
        assertArrayEquals(polygon, ((Polygon) entries.get(1)).toByteArray());
    }

    @Test
    public void bytesThatAreNotAMessageAreRefused() {
        // 0x0f is field 1 with wire type 7, which does not exist, so parsing throws.
        assertThrows(InvalidProtocolBufferException.class, () ->
                ScanResult.parseFrom(new byte[]{0x0f, 0x00}, ExtensionRegistryLite.getEmptyRegistry()));
    }
}
