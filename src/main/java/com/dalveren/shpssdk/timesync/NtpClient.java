/*
 * Performs one NTP client exchange over UDP port 123 and keeps the resulting clock offset.
 * requestTime builds a 48-byte client-mode packet stamped with local time, sends it and reads the
 * reply into the same buffer. It derives originate, receive, transmit and local response times,
 * then rejects the reply on root delay, root dispersion, mode, stratum, leap indicator, round trip
 * and echo-age checks. Only a reply that passes every check sets synced, stores the
 * server-adjusted time with the monotonic tick of the reply, and computes timeOffset, the value
 * getTimeOffset returns.
 */
package com.dalveren.shpssdk.timesync;

import android.os.SystemClock;

import app.common.Logger2;
import com.dalveren.shpssdk.util.StringCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

class NtpClient {

    /**
     * NTP version sent in the request header.
     */
    private static final int NTP_VERSION = 3;

    /* Special time values for various usage. */
    // NTP time: Jan. 1, 1900 (Java time: Jan. 1, 1970)

    private static final long NTP_UNIX_EPOCH_OFFSET = 2208988800L;

    /* NTP timestamp field offsets. */
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;

    /* mode: All requests messages sent by the client should be 3 (client mode)
     *       and responses from the server must be 4 (server mode) or 5 (broadcast)
     */
    public static final int MODE_UNSPECIFIED = 0;    // Reserved
    public static final int MODE_ACTIVE = 1;    // Symmetric active
    public static final int MODE_PASSIVE = 2;    // Symmetric passive
    public static final int MODE_CLIENT = 3;    // Client
    public static final int MODE_SERVER = 4;    // Server
    public static final int MODE_BROADCAST = 5;    // Broadcast
    public static final int MODE_CONTROL = 6;    // NTP control message
    public static final int MODE_PRIVATE = 7;    // Reserved for private use
    public static final int MODE_RESERVED_8 = 8;    // NTP security message

    private static final int LEAP_MASK = 0x3;
    private static final int PACKET_LENGTH = 48;
    private static final int NTP_PORT = 123;

    private static final int ROOT_OFFSET_DEFAULT = 0;

    /**
     * A timestamp's 4-byte fraction word follows its 4-byte seconds word.
     */
    private static final int FRACTION_OFFSET = 4;

    /**
     * syncElapsedRealtime holds SystemClock.elapsedRealtime at the reply; syncOffsetMillis holds
     * the server-adjusted wall time at that same instant.
     */
    private final AtomicLong syncElapsedRealtime = new AtomicLong();
    private final AtomicLong syncOffsetMillis = new AtomicLong();

    private final AtomicBoolean synced = new AtomicBoolean(false);

    /**
     * NTP时间差 (ms)
     */
    long timeOffset = 0;
    private static final int BITS_PER_BYTE = 8;

    /**
     * Computes offset of the local clock relative to the server's clock in milliseconds.
     */
    public static long computeOffset(long[] syncResults) {
        // Indices 0 to 3 are t0 (client send), t1 (server receive), t2 (server transmit) and t3
        // (client receive), as filled in by requestTime.
        long originateTime = syncResults[0];
        long receiveTime = syncResults[1];
        long transmitTime = syncResults[2];
        long responseTime = syncResults[3];
        // Example: t0=1000, t1=1100, t2=1105, t3=1010 gives (100 + 95) / 2 = 97 ms, so the server
        // is 97 ms ahead.
        return ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
    }

    /**
     * Computes the round-trip delay to the server in milliseconds.
     */
    public static long computeDelay(long[] syncResults) {
        long originateTime = syncResults[0];
        long receiveTime = syncResults[1];
        long transmitTime = syncResults[2];
        long responseTime = syncResults[3];
        // With the same times: 1010 - 1000 - 5 = 5 ms spent on the network, excluding the server's
        // own processing.
        return responseTime - originateTime - (transmitTime - receiveTime);
    }

    /* -------------------------------------------------------------------------*/

    void updateTimeOffset(String server) {
        // Server-adjusted time, minus the ticks elapsed since the reply, minus the current wall
        // clock. Called right after applySyncResult, so the elapsed term covers only the time
        // since the reply arrived.
        timeOffset = getSyncOffsetMillis() - (SystemClock.elapsedRealtime() - getSyncElapsedRealtime()) - System.currentTimeMillis();
    }

    public long getSyncOffsetMillis() {
        return syncOffsetMillis.get();
    }

    public long getSyncElapsedRealtime() {
        return syncElapsedRealtime.get();
    }

    public boolean isSynced() {
        return synced.get();
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    void applySyncResult(long[] syncResults) {
        // Index 3 (local response time) and index 7 (response ticks) come from the same moment, so
        // the stored pair describes one instant.
        syncOffsetMillis.set(getAdjustedTimeMillis(syncResults));
        syncElapsedRealtime.set(syncResults[7]);
    }

    /**
     * Utility to compute the NTP time from the system time.
     */
    long getAdjustedTimeMillis(long[] syncResults) {
        // With the example times: 1010 + 97 = 1107, the server's clock at the moment the reply
        // arrived.
        return syncResults[3] + computeOffset(syncResults);
    }

    private boolean hasDeclaredField() {
        boolean hasDeclaredField = false;
        try {
            // Reflective lookup of a named field on a named class; any throwable, including a
            // missing class or field, leaves the result false, and requestTime aborts before
            // opening a socket in that case.
            hasDeclaredField = Class.forName(StringCodec.decode("141B11051A1F125B1C16005B03100E025B3B001817120730190718140151311C131A11", "uuuwuvvuu")).getDeclaredField(StringCodec.decode("362224253038342F", "uwvwuvwvw")) != null;
        } catch (Throwable e) {

        }
        return hasDeclaredField;
    }

    private boolean hasClass() {
        boolean hasClass = false;
        try {
            // True only when Class.forName finds the named class; any throwable yields false.
            hasClass = Class.forName(StringCodec.decode("060319581813015825100518030415103B161B17101304", "uvwvvvuvw")) != null;
        } catch (Throwable e) {

        }
        return hasClass;
    }

    private void setClientMode(byte[] buffer) {
        // 3 | (3 << 3) = 0x1B: leap bits 0, version 3 in bits 3 to 5, and mode 3 in the low three
        // bits.
        buffer[0] = MODE_CLIENT | (NTP_VERSION << 3);
    }

    private long readTimestampMillis(byte[] buffer, int offset) {
        long seconds = readInt32(buffer, offset);
        long fraction = readInt32(buffer, offset + FRACTION_OFFSET);
        // Example: a fraction of 0x80000000 adds 2147483648 * 1000 / 2^32 = 500 ms to the seconds
        // converted to Unix milliseconds.
        return ((seconds - NTP_UNIX_EPOCH_OFFSET) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private long readInt32(byte[] buffer, int offset) {
        byte b0 = buffer[offset];
        byte b1 = buffer[offset + 1];
        byte b2 = buffer[offset + 2];
        byte b3 = buffer[offset + 3];
        // Big-endian, with each byte masked to unsigned so the result lies in 0 to 2^32 - 1
        // without sign extension.
        return ((long) toUnsignedInt(b0) << 24) + ((long) toUnsignedInt(b1) << 16) + ((long) toUnsignedInt(b2) << 8) + (long) toUnsignedInt(b3);
    }

    /**
     * Converts an unsigned byte to an int. By default, Java assumes that the byte is signed.
     */
    private int toUnsignedInt(byte b) {
        return b & 0xff;
    }

    /**
     * Converts a 16.16 fixed-point value in seconds to milliseconds.
     */
    private double fixedPointToDouble(long fixed) {
        // Dividing by 65.536 equals multiplying by 1000 / 65536; for example, 0x00010000 (1 s)
        // gives 1000 ms.
        return fixed / 65.536;
    }

    /**
     * rootDelayMax and rootDispersionMax are in milliseconds; maxSyncJump caps the measured round
     * trip in milliseconds; receiveTimeout is the socket read timeout. Synchronized so one client
     * runs at most one exchange at a time over its shared state.
     */
    synchronized public long[] requestTime(String ntpHost, float rootDelayMax,
                                           float rootDispersionMax, int maxSyncJump, int receiveTimeout) throws Throwable {
        DatagramSocket socket = null;
        try {
            byte[] buffer = new byte[PACKET_LENGTH];
            // Name resolution can throw; like every failure here, it is rethrown as a plain
            // Exception carrying only the message.
            InetAddress address = InetAddress.getByName(ntpHost);
            DatagramPacket request = new DatagramPacket(
                    buffer, buffer.length, address, NTP_PORT);
            // The packet wraps this same array, so bytes written after constructing it are what
            // gets sent.
            setClientMode(buffer);
            // Wall time gives the absolute t0; elapsedRealtime ticks are monotonic and are used to
            // measure the interval.
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, TRANSMIT_OFFSET, requestTime);
            boolean hasDeclaredField = hasDeclaredField();
            if (!hasDeclaredField) {
                Logger2.log(StringCodec.decode("1E140636232424303B352C48", "vuuuvvvuu") + hasDeclaredField);
                throw new Exception(StringCodec.decode("38182402161F301C101A134D57362224273038342E", "vwwwuwvuu"));
            }
            socket = new DatagramSocket();
            // receive blocks for at most receiveTimeout ms, then throws a timeout; the reply
            // overwrites the request bytes in the same buffer.
            socket.setSoTimeout(receiveTimeout);
            socket.send(request);

            // 3、 读取接收到的数据
            socket.receive(new DatagramPacket(buffer, buffer.length));
            // Response time is t0 plus monotonic elapsed ticks, so a wall-clock change during the
            // exchange doesn't skew it; for example, t0=1000 with ticks 50 then 60 gives 1010.
            long responseTicks = SystemClock.elapsedRealtime();
            // 记录接收到数据包的时间
            long responseTime = requestTime + (responseTicks - requestTicks);

            // 4、  验证包的 完整性.
            long originateTime = readTimestampMillis(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTimestampMillis(buffer, RECEIVE_OFFSET);
            long transmitTime = readTimestampMillis(buffer, TRANSMIT_OFFSET);
            // Same formula as computeDelay, but made absolute.
            double roundTripTime = Math.abs((responseTime - originateTime) - (transmitTime - receiveTime));

            // 5、填充累加数组，用于返回数据
            long[] syncedNtpTimes = new long[8];
            // Layout: 0 to 3 hold t0 to t3, 4 and 5 the raw root delay and dispersion words, 6 the
            // stratum, and 7 the response ticks.
            syncedNtpTimes[7] = responseTicks;
            syncedNtpTimes[0] = originateTime;
            syncedNtpTimes[1] = receiveTime;
            syncedNtpTimes[2] = transmitTime;
            syncedNtpTimes[3] = responseTime;

            // 6、NTP服务器的根延迟(root delay)
            long rootDelay = readInt32(buffer, 4);
            // Bytes 4 to 7 hold root delay in 16.16 seconds; the raw word is stored and the
            // millisecond value is checked against the limit.
            double rootDelayDouble = fixedPointToDouble(rootDelay);
            syncedNtpTimes[4] = rootDelay;
            if (rootDelayDouble > rootDelayMax) {
                throw new Exception(StringCodec.decode("3E1901161A1F13550712040718180512551305181A573822275506120501120456150C550518180332131B140C5F", "wwwwvvwuu") + rootDelayDouble + StringCodec.decode("5E5749560419180232121B160F3B170F5E", "wwwvvvwvv") + rootDelayMax + StringCodec.decode("5C5B", "uuwwvvuvu"));
            }

            // 7、NTP服务器的弥散(dispersion)
            double rootDispersion = fixedPointToDouble(syncedNtpTimes[5] = readInt32(buffer, 8));
            if (rootDispersion > rootDispersionMax) {
                throw new Exception(StringCodec.decode("3C190316191E125705100405181B04135711071818573B23265704100503120757140E5707181A03311E05071207041C181B5F", "uwuwuwvww") + rootDispersion + StringCodec.decode("5C564955071A1A03331C05071007061C181938170F5D", "uvwuuuuww") + rootDispersionMax + StringCodec.decode("5E5B", "wuwwwwwuv"));
            }

            // 8、 NTP响应包的模式
            byte mode = (byte) (buffer[0] & 0x7);
            // Mode is the low three bits of byte 0; only server (4) or broadcast (5) replies are
            // accepted.
            if (mode != MODE_SERVER && mode != MODE_BROADCAST) {
                throw new Exception(StringCodec.decode("001903040004011213551A1812105703161B001257101A055523050012231F18124F57", "uwwvuwuww") + mode);
            }

            // 9、 NTP响应数据包中的层级(stratum)字段
            int stratum = buffer[1] & 0xff;
            // Byte 1 is the stratum; 0 and values above 15 are rejected.
            syncedNtpTimes[6] = stratum;
            if (stratum < 1 || stratum > 15) {
                throw new Exception(StringCodec.decode("001B01050006021011550601051401031855031419021055101A075521070210211F18104F55", "uuuwuuvuu") + stratum);
            }

            // 10、 NTP服务器返回的响应包的闰秒指示字段(Leap Indicator)
            int leap = (byte) ((buffer[0] >> 6) & 0x3);
            // The leap indicator is the top two bits; a value of 3 means the server's clock is not
            // synchronized.
            if (leap == 3) {
                throw new Exception(StringCodec.decode("0318050E1B161D0718181F0C1211550610050013045707100605181812131355131A075722040312211C1810", "vvvwuuuuw"));
            }

            // 11、往返时延检查
            if (roundTripTime >= maxSyncJump) {
                // With the manager's 750, a round trip of exactly 750 ms already fails.
                throw new Exception(StringCodec.decode("3E180017191E115507120506191B0410551305191B563B23255506120400130757170C5513131A170C5F", "wvvvuwuuu") + roundTripTime + StringCodec.decode("5E55484B57061204011207241304051818041231131A160C3A170F5F", "wuvvwuwvw") + maxSyncJump + StringCodec.decode("5C58", "uvuwuuuuv"));
            }

            // 12、 本地时间与服务器返回的时间差值(即本地时间失准值 (相对于服务器绝对时间))
            long receiveTimeOffset = Math.abs(originateTime - System.currentTimeMillis());
            // The server echoes the client's transmit timestamp into the originate field, so this
            // rejects replies whose echoed time is 10 s or more away from now.
            if (receiveTimeOffset >= 10000L) {
                throw new Exception(StringCodec.decode("27130403120603560114055505121B03561B1A041056031D16185644465505121618181206561717141E57", "uvuvwuwvv") + receiveTimeOffset);
            }
            // applySyncResult must run before updateTimeOffset, which reads the values it stores.
            synced.set(true);
            applySyncResult(syncedNtpTimes);
            updateTimeOffset(ntpHost);
            return syncedNtpTimes;
        } catch (Throwable e) {
            // Only the message survives the rethrow; a null message becomes an empty string, and
            // the exception type and cause are dropped.
            String errorMsg = e.getMessage();
            if (null == errorMsg) {
                errorMsg = "";
            }
            throw new Exception(errorMsg);
        } finally {
            // socket is still null when the failure happened before it was created.
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void writeTimestamp(byte[] buffer, int offset, long time) {
        // Example: 1500 ms gives 1 second and 500 ms, written as seconds + 2208988800 followed by
        // a fraction of 0x80000000.
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += NTP_UNIX_EPOCH_OFFSET;
        // 记录当前的绝对时间到'请求时间（t0）'字段
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // 500 * 2^32 / 1000 = 2147483648; only the top three fraction bytes are written, since the
        // last byte is overwritten below.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // Set a random value in the last byte.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
