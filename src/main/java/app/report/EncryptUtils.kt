/*
 * Encrypts bytes with an RSA public key given as Base64 X.509 text, and converts bytes to and from
 * Base64. An encryption failure is logged and returned as null instead of being thrown.
 */
package app.report

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA encryption and Base64 helpers.
 */
object EncryptUtils {
    /** Use RSA/ECB/OAEPPadding padding.
     */
    fun encryptRsa(data: ByteArray, publicKeyStr: String): ByteArray? {
        // Any failure lands in getOrElse, from a malformed key string to input too long for one
        // OAEP block.
        return runCatching {
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    X509EncodedKeySpec(
                            decodeBase64(publicKeyStr)))
            val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            cipher.doFinal(data)
        }.getOrElse {
            AppLog.warning("EncryptUtils", "rsa encrypt failed. msg=${it.message}")
            null
        }
    }

    fun encodeBase64(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    fun decodeBase64(data: String): ByteArray {
        return Base64.decode(data, Base64.DEFAULT)
    }
}
