/*
 * closeQuietly returns at once on null and swallows any Exception from close, so callers can use
 * it in finally blocks.
 */
package app.io;

import java.io.Closeable;

/**
 * Closes sockets and streams of the host link without letting a close failure escape.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
