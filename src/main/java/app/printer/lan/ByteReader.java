/*
 * Wraps an input stream and reads an exact number of bytes, returning null for a zero length or
 * when a read returns no data before the count is reached.
 */
package app.printer.lan;

import java.io.InputStream;

public class ByteReader {
    private final InputStream inputStream;

    public ByteReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public byte[] readBytes(int length) throws Exception, OutOfMemoryError {
        if (length == 0) {
            return null;
        }
        // Each pass reads into the next free offset; for length 4, a first read of 3 leaves offset
        // 3 with 1 remaining, and a following read of 1 ends the loop.
        byte[] bytes = new byte[length];
        int readCount = 0;
        int read;
        while (true) {
            read = this.inputStream.read(bytes, readCount, length);
            if (read <= 0) {
                return null;
            }
            if (read >= length) {
                break;
            }
            readCount += read;
            length -= read;
        }
        return bytes;
    }
}
