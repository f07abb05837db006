/*
 * Round-trips a host-link packet. `PacketHeader` frames a command, request id and JSON body into a
 * 4-byte length followed by the packet bytes, and `fromBytes` reads them back. With a fresh
 * 128-bit key the body does not appear in the framed bytes. With a null key and a false flag the
 * packet still reads back with the same command and body.
 */
package host.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.bytes.ByteHelper;
import app.common.CryptoUtil;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

/** The host link's packet: what one side frames, the other reads back under the same key. */
public class PacketHeaderTest {

    @Test
    public void framedPacketReadsBackWithItsKey() {
        byte[] key = CryptoUtil.generate128Key();
        String body = "{\"ids\":[7,8]}";
        // The frame starts with a 4-byte length; everything after it is the packet that
        // `fromBytes` takes.
        byte[] frame = PacketHeader.Companion.create(CommandNames.GET_ORDER_DETAILS, 42L, body, true).toFrame(key);

        int length = ByteHelper.Codec.readInt(frame, 0, 4);
        // The length counts only the packet bytes, not its own four bytes.
        assertEquals(frame.length - 4, length);
        byte[] packetBytes = Arrays.copyOfRange(frame, 4, frame.length);
        // ISO-8859-1 maps each byte to exactly one char, so "ids" can only be found if the body
        // went out unchanged.
        assertFalse(new String(packetBytes, StandardCharsets.ISO_8859_1).contains("ids"));

        // The packet must be read with the same key it was framed with.
        PacketHeader packet = PacketHeader.Companion.fromBytes(packetBytes, key);
        assertEquals(CommandNames.GET_ORDER_DETAILS, packet.getPacketHeader().getCommand());
        assertEquals(42L, packet.getPacketHeader().getRequestId());
        assertEquals(body, packet.getPacketBody());

        // Same round trip with no key.
        byte[] plain = PacketHeader.Companion.create(CommandNames.SHUTDOWN, 0L, "{}", false).toFrame(null);
        PacketHeader push = PacketHeader.Companion.fromBytes(Arrays.copyOfRange(plain, 4, plain.length), null);
        assertEquals(-0x502, push.getPacketHeader().getCommand());
        assertEquals("{}", push.getPacketBody());
    }
}
