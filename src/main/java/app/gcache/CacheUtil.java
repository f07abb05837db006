/*
 * Static helpers for the cache: MD5 hashing to uppercase hex for file names and checksums, and
 * expiry checks on timestamps given in seconds.
 */
package app.gcache;

import android.util.Log;

import app.printing.request.TimedPrintRequest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheUtil {
  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /**
   * Hashes the key's UTF-8 bytes, so equal strings always map to the same 32-character hex name.
   */
  protected static String hashKey(String key) {
    try {
      return md5Hex(key.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      Log.e("CacheUtil", e.getLocalizedMessage());
      return "";
    }
  }

  protected static String md5Hex(byte[] data) {
    try {
      return toHex(MessageDigest.getInstance("MD5").digest(data));
    } catch (NoSuchAlgorithmException e) {
      Log.e("CacheUtil", e.getLocalizedMessage());
      return "";
    }
  }

  private static String toHex(byte[] digest) {
    StringBuilder hex = new StringBuilder(digest.length * 2);
    for (byte hash : digest) {
      // Shifting a negative byte sign-extends it, so the mask keeps only the high nibble; for 0xA7
      // this gives 'A' then '7'.
      hex.append(HEX_DIGITS[(hash >> 4) & 0xf]);
      hex.append(HEX_DIGITS[hash & 0xf]);
    }
    return hex.toString();
  }

  protected static boolean checkMd5(byte[] data, String checksum) {
    return md5Hex(data).equals(checksum);
  }

  protected static boolean isExpired(long timeStamp) {
    // Timestamps are in seconds: 1000 becomes 1,000,000 ms, and an entry counts as expired once
    // the clock reaches that instant, inclusive.
    return timeStamp * 1000 <= System.currentTimeMillis();
  }

  protected static boolean isEntryExpired(TimedPrintRequest entry) {
    return isExpired(entry.timestamp);
  }
}
