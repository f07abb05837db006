/*
 * Checks that hashKey gives uppercase MD5 hex and that checkMd5 compares against that form
 * case-sensitively. It also checks that isExpired takes a time in seconds and is true once that
 * time has passed.
 */
package app.gcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CacheUtilTest {

    @Test
    public void keysAreUpperCaseMd5AndTimestampsAreSeconds() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CacheUtil.hashKey("abc"));
        assertTrue(CacheUtil.checkMd5("abc".getBytes(), "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(CacheUtil.checkMd5("abc".getBytes(), "900150983cd24fb0d6963f7d28e17f72"));

        long nowSeconds = System.currentTimeMillis() / 1000;
        assertTrue(CacheUtil.isExpired(nowSeconds - 1));
        assertFalse(CacheUtil.isExpired(nowSeconds + 60));
    }
}
