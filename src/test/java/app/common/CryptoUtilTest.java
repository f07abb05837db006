/*
 * Fixes the outputs of the digest helpers for known inputs: md5 and toHex give lowercase hex,
 * hashWithSalt combines a password with a salt, encode renders the bytes from digest, and
 * encodeText followed by decrypt gives back the text unchanged.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The password and one-time-code digests the server checks. */
public class CryptoUtilTest {

    @Test
    public void storedPasswordIsMd5OfThePasswordMd5AndTheSalt() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.md5("abc"));
        assertEquals("995d5e1c86220755238f07ace30b78ea", CryptoUtil.hashWithSalt("secret", "s4lt"));
    }

    @Test
    public void codesAreSentAsHexOrBase64OfTheirSha256() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CryptoUtil.toHex(CryptoUtil.hash("abc")));
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", CryptoUtil.encode(CryptoUtil.digest("abc")));
        assertEquals("abc", CryptoUtil.decrypt(CryptoUtil.encodeText("abc")));
    }
}
