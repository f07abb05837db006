/*
 * Holds five fixed numbers: a buffer size, an offset, a page limit, a retry count and a timeout.
 * Each is private and read through its own static getter, which returns it unchanged. Two are int
 * and three are long.
 */
package app.network2;

public final class NetworkConstants {
   private static final int BUFFER_SIZE = 8192;
   private static final long OFFSET = -101L;
   private static final long PAGE_LIMIT = 35L;
   private static final long RETRY_COUNT = 5L;
   private static final int TIMEOUT_MS = 30000;

   public static final int getBufferSize() {
      return BUFFER_SIZE;
   }

   public static final long getRetryCount() {
      return RETRY_COUNT;
   }

   public static final long getOffset() {
      return OFFSET;
   }

   public static final long getPageLimit() {
      return PAGE_LIMIT;
   }

   public static final int getTimeoutMs() {
      return TIMEOUT_MS;
   }
}
