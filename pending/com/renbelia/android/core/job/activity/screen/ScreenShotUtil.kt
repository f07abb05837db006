/*
 * Captures a down-sampled RGB_565 screenshot of an activity's window and judges whether its
 * content has loaded by how strongly one colour dominates it. On API 26+ the window is copied
 * through PixelCopy, whose result arrives on the main handler; older devices draw the decor view
 * on the main thread once its message queue goes idle. Both paths turn callbacks into suspensions
 * and return a ScreenShotResult, whose end type parseScreenshotAsync overwrites from a Palette
 * analysis whenever a bitmap exists.
 */
package com.renbelia.android.core.job.activity.screen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import androidx.core.view.drawToBitmap
import androidx.palette.graphics.Palette
import com.renbelia.android.core.job.activity.monitor.DetectEndType
import com.dalveren.hamster.base.apm.api.log.HamsterLogState
import com.dalveren.hamster.base.extension.lazy
import com.dalveren.hamster.base.log.HamsterLog
import com.dalveren.hamster.base.thread.ThreadDispatchers
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.sqrt
import kotlinx.coroutines.withContext
import app.core.AppGlobals

internal object ScreenShotUtil {

    /**
     * Lazily created handler on the main looper; PixelCopy delivers its completion callback
     * through it, so requestPixelCopy resumes from the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun drawDecorViewToBitmap(activity: Activity): Bitmap? {
        return activity.window?.let { window ->
            val decorView: View = window.decorView
            if (HamsterLog.logLevel() >= HamsterLogState.DEBUG.value) {
                HamsterLog.logger().debug("ScreenShotUtil", "getScreenShotKt")
            }
            decorView.drawToBitmap(Bitmap.Config.RGB_565)
        }
    }

    suspend fun getScreenShotFromDecorViewAsync(reference: WeakReference<Activity>): ScreenShotResult =
        if (Build.VERSION.SDK_INT >= 26) { // screenshot via PixelCopy API on Android 8.0+
            // Taken before the copy starts, so the reported timestamp marks the request, not its
            // completion.
            val timestamp = SystemClock.uptimeMillis()
            val activity = reference.get()
            val bitmap = activity?.let { getScreenShotV26(it) }
            ScreenShotResult(
                timestamp = timestamp,
                detectEndType = determineEndType(activity),
                bitmap = bitmap
            )
        } else { // screenshot via Window.decorView.drawToBitmap() on the main thread once its queue is idle
            val messageTime = SystemClock.uptimeMillis()
            // runOnIdle registers on Looper.myQueue(), so it must run on the main thread, where
            // view drawing also has to happen.
            withContext(ThreadDispatchers.main) {
                return@withContext runOnIdle {
                    // On this path the timestamp is the moment the queue first went idle, after
                    // pending frames and messages had run.
                    val messageTimestamp = SystemClock.uptimeMillis()
                    if (HamsterLog.logLevel() >= HamsterLogState.DEBUG.value) {
                        HamsterLog.logger().debug(
                            "ScreenShotUtil",
                            "getScreenShotV1 takes ${messageTimestamp - messageTime}ms to start from idle"
                        )
                    }
                    val activity = reference.get()
                    val bitmap = activity?.let { drawDecorViewToBitmap(it) }
                    if (HamsterLog.logLevel() >= HamsterLogState.DEBUG.value) {
                        HamsterLog.logger().debug(
                            "ScreenShotUtil",
                            "getScreenShotV1 running for ${SystemClock.uptimeMillis() - messageTimestamp}ms"
                        )
                    }
                    ScreenShotResult(
                        timestamp = messageTimestamp,
                        detectEndType = determineEndType(activity),
                        bitmap = bitmap
                    )
                }
            }
        }

    @RequiresApi(Build.VERSION_CODES.O)
    internal suspend fun getScreenShotV26(activity: Activity): Bitmap? = activity.window?.let { window ->
        window.decorView.run {
            // Example: a 1080x2400 view gives sqrt(2592000/82944)=5.59, truncated to 5, so the
            // bitmap is 216x480 (103680 pixels); a view under 82944 pixels gets scale 1.
            val scale = calculateSampleScale(width, height)
            Bitmap.createBitmap(
                (width / scale),
                (height / scale),
                Bitmap.Config.RGB_565
            ).let { bitmap ->
                val location = IntArray(2).also { getLocationInWindow(it) }
                val result = try {
                    // The source rectangle covers the decor view in window coordinates at full
                    // size; PixelCopy scales it into the smaller bitmap.
                    val srcRect = Rect(location[0], location[1], location[0] + width, location[1] + height)
                    requestPixelCopy(window, srcRect, bitmap)
                } catch (e: IllegalArgumentException) {
                    HamsterLog.exception("ScreenShotUtil", e)
                    // An IllegalArgumentException from the request ends the whole function with
                    // null, as does a copy that did not succeed below.
                    return null
                }
                return try {
                    if (result) {
                        if (HamsterLog.logLevel() >= HamsterLogState.DEBUG.value) {
                            HamsterLog.logger().debug("ScreenShotUtil", "getScreenShotV26() scale=$scale, maxArea=82944")
                        }
                        bitmap
                    } else {
                        HamsterLog.warn("ScreenShotUtil", "PixelCopy failed with error code: $result")
                        null
                    }
                } catch (e: IllegalArgumentException) {
                    HamsterLog.exception("ScreenShotUtil", e)
                    null
                }
            }
        }
    }

    suspend fun parseScreenshotAsync(reference: WeakReference<Activity>): ScreenShotResult {
        val screenShotResult = getScreenShotFromDecorViewAsync(reference)
        val bitmap = screenShotResult.bitmap
        if (bitmap == null) {
            HamsterLog.error("ScreenShotUtil", "Failed to get screenshot")
            return screenShotResult
        }
        // The palette only looks at rows from 20% to 90% of the height; with a 480-row bitmap that
        // is rows 96 to 432, leaving out the top and bottom bands.
        val top = bitmap.height * 2 / 10
        val bottom = bitmap.height * 9 / 10
        // Filters are cleared so near-white and near-black colours, which Palette drops by
        // default, count too; a blank white screen then forms one large swatch.
        val palette = Palette.from(bitmap)
            .maximumColorCount(256)
            .clearFilters()
            .setRegion(0, top, bitmap.width, bottom)
            .generate()

        val dominantPopulation = palette.dominantSwatch?.population?.toDouble() ?: 0.0
        val totalPopulation = palette.swatches.sumOf { it.population.toDouble() }

        // If Palette yields no swatches, both sums are zero and ratio is NaN; the comparison below
        // is then false and the result is LOAD_FAILED.
        val ratio = dominantPopulation / totalPopulation
        val threshold = AppGlobals.getSettings().screenShotSettings().dominantColorRatioThreshold()
        // A low share means varied content: with a dominant swatch of 30000 out of 40000 pixels
        // the ratio is 0.75, giving LOAD_SUCCESS under a threshold of 0.8 and LOAD_FAILED at 0.7.
        screenShotResult.detectEndType = when {
            ratio < threshold -> DetectEndType.LOAD_SUCCESS
            else -> DetectEndType.LOAD_FAILED
        }
        if (HamsterLog.logLevel() >= HamsterLogState.DEBUG.value) {
            HamsterLog.logger().debug("ScreenShotUtil", "[parseScreenshot] ratio=$ratio dominant=$dominantPopulation total=$totalPopulation threshold=$threshold bitmapSize=${bitmap.byteCount.toFloat() / 1048576}M result=${screenShotResult.detectEndType.name}")
        }

        return screenShotResult
    }

    /**
     * Supplies the provisional end type: a cleared reference means the activity is gone, so
     * DETECT_CANCEL. DETECT_FAILED survives only when no bitmap was captured, because
     * parseScreenshotAsync overwrites it otherwise.
     */
    private fun determineEndType(activity: Activity?): DetectEndType {
        return when {
            activity == null -> DetectEndType.DETECT_CANCEL
            else -> DetectEndType.DETECT_FAILED
        }
    }

    @MainThread
    internal suspend fun <T> runOnIdle(block: () -> T): T {
        // The idle handler runs block once on the looper's thread when the queue empties;
        // returning false unregisters it, so the continuation is resumed exactly once.
        return suspendCoroutine { cont ->
            Looper.myQueue().addIdleHandler {
                cont.resume(block())
                false // done with it
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    internal suspend fun requestPixelCopy(window: Window, srcRect: Rect, bitmap: Bitmap): Boolean {
        // Resumes with true only for PixelCopy.SUCCESS; any other copy result is reported as
        // false.
        return suspendCoroutine { cont ->
            PixelCopy.request(window, srcRect, bitmap, { copyResult ->
                cont.resume(copyResult == PixelCopy.SUCCESS)
            }, mainHandler)
        }
    }

    /**
     * Calculates the down-sampling scale that keeps the bitmap area around 82944 pixels
     */
    private fun calculateSampleScale(width: Int, height: Int): Int = maxOf(sqrt(width.toDouble() * height / 82944).toInt(), 1)

    /**
     * detectEndType is mutable because parseScreenshotAsync replaces the provisional value after
     * analysing the bitmap.
     */
    class ScreenShotResult constructor(val timestamp: Long, var detectEndType: DetectEndType, val bitmap: Bitmap?)
}
