/*
 * Builds a request frame with SlaveProtocol and reads it with PacketHeader under the same session
 * key. It then builds a reply with PacketHeader and reads it back through the protocol.
 */
package app.network2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.bytes.ByteHelper;
import com.google.gson.Gson;
import host.protocol.CommandNames;
import host.protocol.PacketHeader;
import java.util.Arrays;
import org.junit.Test;

/** The slave's request frames read on the host side, and the host's reply read back by the slave. */
public class SlaveProtocolTest {

    @Test
    public void requestAndReplyRoundTripUnderTheSessionKey() {
        Gson gson = ByteHelper.Codec.createGson();
        SlaveProtocol protocol = new SlaveProtocol(HostTcpClient.Companion.getInstance(), gson);
        // Without a key, buildIdListRequest returns null instead of a frame.
        assertNull(protocol.buildIdListRequest(Arrays.asList(3L, 4L), 9L, null));

        byte[] key = app.common.CryptoUtil.generate128Key();
        protocol.setSessionKey(key);
        byte[] frame = protocol.buildIdListRequest(Arrays.asList(3L, 4L), 9L, key);
        // The first 4 bytes of a frame are skipped before decoding, here and for the reply. The
        // rest holds the header and the JSON body with the ids.
        PacketHeader request = PacketHeader.Companion.fromBytes(Arrays.copyOfRange(frame, 4, frame.length), key);
        assertEquals(CommandNames.SYNC_ORDER, request.getPacketHeader().getCommand());
        assertEquals(9L, request.getPacketHeader().getRequestId());
        assertEquals("{\"ids\":[3,4]}", request.getPacketBody());

        byte[] reply = PacketHeader.Companion.create(CommandNames.SYNC_ORDER, 9L, "{\"error_code\":0}", true).toFrame(key);
        // parsePacket takes no key argument, so it decodes with the key set by setSessionKey,
        // which the protocol still holds afterwards.
        PacketHeader read = protocol.parsePacket(Arrays.copyOfRange(reply, 4, reply.length));
        assertEquals(9L, read.getPacketHeader().getRequestId());
        assertEquals("{\"error_code\":0}", read.getPacketBody());
        assertArrayEquals(key, protocol.getSessionKey());
    }
}
