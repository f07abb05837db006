/*
 * Encrypts a password and a secret, then passes them with the username to the store's VAT account
 * link call and emits the resulting Boolean. Callers set the three fields before the task builds
 * its observable. A missing or unencryptable value ends the build with false and never reaches the
 * store.
 */
package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.EncryptUtils
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task to encrypt setting values and save them
 */
class EncryptedSettingUpdateTask constructor(
    private val mSettingDataStore: AppStore,
    batchExecutor: BackgroundExecutor?,
    postExecutionThread: SchedulerProvider?
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    var username: String? = null

    var plainPassword: String? = null

    var plainSecret: String? = null

    override fun buildObservable(): Observable<Boolean> {
        // A null field and a null from encryptValue both end the build with a single false; if the
        // password fails, the secret is never encrypted.
        val password = plainPassword?.run { encryptValue(this) } ?: return Observable.just(false)
        val stringSecret =
            plainSecret?.run { encryptValue(this) } ?: return Observable.just(false)
        return mSettingDataStore.linkVatAccount(username, password, stringSecret)
    }

    /**
     * Encrypts the value with the RSA public key and returns it Base64 encoded, or null on failure
     */
    private fun encryptValue(value: String): String? {
        // Encrypts the string's UTF-8 bytes with the embedded public key, then Base64-encodes the
        // result; the ?.run skips encoding and returns null when encryption yields null.
        return value.toByteArray().run {
            EncryptUtils.encryptRsa(this, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuj7RddoecuMpdlv5cZ5VT0O8gmMHsIniJto99CSroMeuCWDt3sUYF79WRWZ7tIGL8bvBzyD/+OuU9TWQ+y2wjbH9tFkNbJbSnPkGQL2FMgS+qPLIAAPTNxWl1LEjWzU/pjRn57GcMp7HMIPh6MgNco3SPJPNHbHMCbIy5kcIIaBbjbT6+RM3WyvpQU6xHop7LOhNkT/eQIR1jjqYtzwtnGPAURG5N2FD53CgDKBD6kvFq7gfRrn4ia9L+on6sRulBio1fgF+Yv3sqb5z6UbMEYRW2e275RXRjR/FtpSZDuYyC99aQ4Ridyr8sWSZM9WmQET/IjGp+HMLJ/EwnP9VlQIDAQAB")
                ?.run {
                    EncryptUtils.encodeBase64(this)
                }
        }
    }
}
