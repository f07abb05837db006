package app.tracking5

import android.util.Base64
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger
import app.permission.DataPoint
import app.permission.EncryptedPayload
import app.permission.TrackingPayload

/**
 * Reporter that encrypts and delivers [DataPoint]s.
 *
 * Responsibilities:
 *  1. Enrich the data point with runtime context (app metadata, user id, device fingerprint, platform)
 *  2. Serialize to JSON
 *  3. Encrypt with a freshly generated key
 *  4. Route to the appropriate log channel via [EventLogger]
 */
class EncryptedDataReporter : DataPointSink {

    /**
     * Returns without queuing anything when strategy 4 is rejected, so no payload is ever built
     * for it.
     */
    override fun send(dataPoint: DataPoint) {
        if (!EventLogger.validateStrategy(4)) return
        // Building and encrypting run on the data-service executor, so the caller never waits on
        // serialization or encryption.
        ExecutorsManager.dataService.execute { sendDataPoint(dataPoint) }
    }

    private fun sendDataPoint(dataPoint: DataPoint) {
        try {
            val encryptedPayload = buildPayload(dataPoint)
            // A data point with a group goes to log type 13; all others go to type 4.
            if (dataPoint.group != null) {
                EventLogger.syncLogDataByType(13, encryptedPayload)
            } else {
                EventLogger.syncLogDataByType(4, encryptedPayload)
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * Builds the final encrypted JSON envelope for a data point.
     *
     * The pipeline: enrich → serialize → encrypt → wrap in envelope.
     * A new key and a random 16-character IV are generated per call.
     * Returns an empty string when the encoded key is missing or empty.
     */
    fun buildPayload(shpDataPoint: DataPoint): String {
        // A new key per call means each envelope carries its own encodeKey; envelopes never share
        // a key.
        val aesKey = CryptoHelper.generateKey()
        val encodedKey = CryptoHelper.digest(aesKey.encoded)
        // The key check comes before enrichment, so nothing is read from the tracker when it
        // fails.
        if (encodedKey == null || encodedKey.isEmpty()) return ""

        val meta = ShopeeTracker.getInstance().trackingMeta
        val config = ShopeeTracker.getInstance().configInstance

        val trackingPayload = TrackingPayload().apply {
            // This is the build time on the executor thread, which can be later than the send()
            // call.
            timestamp = System.currentTimeMillis()
            appVersion = meta.app_version
            appId = meta.appId
            // Without a config, mUserId keeps its default value.
            if (config != null) {
                mUserId = config.userId
            }
            advertisingId = meta.advertising_id
            val fingerPrint = DeviceInfoManager.fingerPrint
            // An empty fingerprint leaves the field at its default instead of encoding an empty
            // string.
            if (fingerPrint.isNotEmpty()) {
                fingerprint = Base64.encodeToString(fingerPrint.toByteArray(), Base64.NO_WRAP)
            }
            platform = meta.platform.value
            type = shpDataPoint.eventType
            name = shpDataPoint.name
            value = shpDataPoint.value
            unit = shpDataPoint.unit
            state = shpDataPoint.state
            kind = shpDataPoint.kind
            flag = shpDataPoint.flag
            source = shpDataPoint.source
            target = shpDataPoint.target
            code = shpDataPoint.code
            level = shpDataPoint.level
            group = shpDataPoint.group
            extra = shpDataPoint.extra
        }

        val payload = GsonUtils.toJson(trackingPayload, false)
        // The iv field carries this same string, so the receiver can rebuild the bytes passed to
        // encrypt.
        val nonce = CryptoHelper.randomString(16)
        // Base64.DEFAULT inserts line breaks and a trailing newline, unlike the NO_WRAP used for
        // the fingerprint.
        val encrypted = Base64.encodeToString(
            CryptoHelper.encrypt(aesKey, payload.toByteArray(), nonce.toByteArray()),
            Base64.DEFAULT
        )
        val encodedSalt = Base64.encodeToString(encodedKey, Base64.DEFAULT)

        val envelope = EncryptedPayload().apply {
            data = encrypted
            encodeKey = encodedSalt
            iv = nonce
        }
        return GsonUtils.toJson(envelope, false)
    }
}
