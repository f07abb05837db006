/*
 * Wraps user action data in an EncryptedPayload: a fresh key from CryptoHelper encrypts the action
 * data, and the result and the key's digest are Base64-encoded into JSON that replaces the data,
 * keeping id and type.
 */
package com.dalveren.shopeetracker.eventhandler.formatter

import android.util.Base64

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.utils.GsonUtils

import javax.crypto.SecretKey

import xe.CryptoHelper

import ye.EncryptedPayload

object DataPointFormatter {
    fun handle(userAction: UserAction): UserAction? {
        val config = ShopeeTracker.getInstance().config
        // When data points are disabled, the method returns null instead of an action.
        if (!config.isDataPointEnable) {
            return null
        }
        // A new key is made on every call, so no two actions share one.
        val symmetricKey: SecretKey = CryptoHelper.generateKey()
        val digest = CryptoHelper.digest(symmetricKey.encoded)
        // A null or empty digest also yields null, and no encryption runs.
        return if (digest == null || digest.isEmpty()) {
            null
        } else {
            val encrypt =
                CryptoHelper.encrypt(symmetricKey, userAction.actionData.toByteArray())
            val payload = EncryptedPayload()
            payload.data = Base64.encodeToString(encrypt, Base64.DEFAULT)
            payload.key = Base64.encodeToString(digest, Base64.DEFAULT)
            val json = GsonUtils.toJson(payload, false)
            UserAction.from(userAction.id, userAction.type, json)
        }
    }
}
