package app.payment3;

public class Crc16Hasher {

    // CRC-16/CCITT with initial value 0xFFFF, as four upper-case hex digits
    public static String crc16Hex(byte[] bytes) {
        int len = bytes.length;
        int crc = 0xFFFF;

        for (int i = 0; i < len; i++) {
            // Swaps the two bytes of the 16-bit register, then mixes in the next input byte as an
            // unsigned value.
            crc = ((crc << 8) | (crc >>> 8)) & 0xFFFF ^ (bytes[i] & 0xFF);
            crc = crc ^ (crc & 0xFF) >> 4;
            crc = crc ^ (crc << 12) & 0xFFFF;
            crc = crc ^ ((crc & 0xFF) << 5) & 0xFFFF;
        }

        // convert to Hex, left-padded to four digits
        String hex = Integer.toHexString(crc & 0xFFFF).toUpperCase();
        // Pads to four digits, so a crc of 0x1A becomes "001A".
        return ("0000" + hex).substring(hex.length());
    }
}
