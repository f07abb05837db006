/*
 * Attaches a suppressed exception to a cause, calling Throwable.addSuppressed directly when the
 * Android SDK level is 19 or higher or cannot be read, and otherwise using the ThrowableCompat
 * implementation.
 */
package util.exception

import app.compat.ThrowableCompat

open class SuppressedExceptionHelper : ThrowableCompat() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // android api 19 以下用父类的实现
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * 读取不到 SDK 版本时(非 Android 环境)视为满足
     */
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        return sdkInt == null || sdkInt >= version
    }

    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            // Read once by reflection; any failure or a non-Int value gives null, and values of
            // zero or below also become null, so the level check passes.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
