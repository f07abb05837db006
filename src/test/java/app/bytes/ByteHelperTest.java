/*
 * Checks how the codec packs integers and how its Gson writes decimals.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Collections;
import org.junit.Test;

/** The host link's frame codec: little-endian lengths and BigDecimal values as the host's Gson writes them. */
public class ByteHelperTest {

    @Test
    public void lengthsAreLittleEndianAndShortBuffersArePadded() {
        // 513 is 2 × 256 + 1, so little-endian order gives the bytes 1, 2, 0, 0.
        assertArrayEquals(new byte[]{1, 2, 0, 0}, ByteHelper.Codec.writeInt(513));
        // Reading four bytes from offset 1 of a three-byte array finds only 1 and 2. The missing
        // bytes count as zero, so the result is still 513.
        assertEquals(513, ByteHelper.Codec.readInt(new byte[]{9, 1, 2}, 1, 4));
        assertEquals(-2, ByteHelper.Codec.readInt(ByteHelper.Codec.writeInt(-2), 0, 4));
    }

    @Test
    public void decimalsAreWrittenPlainAndRoundedHalfUpToSixPlaces() {
        // 1.2345675 has seven decimal places. Rounding the trailing 5 half-up gives 1.234568, and
        // the value is written as a JSON string.
        String json = ByteHelper.Codec.createGson().toJson(Collections.singletonMap("total", new BigDecimal("1.2345675")));
        assertEquals("{\"total\":\"1.234568\"}", json);
        // 1E+7 is written as plain digits with six decimal places, not in exponent form.
        assertEquals("\"10000000.000000\"", ByteHelper.Codec.createGson().toJson(new BigDecimal("1E+7")));
    }
}
