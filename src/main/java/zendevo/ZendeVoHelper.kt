/*
 * Collects the checks and factories the second-screen code needs. canShowZendeVo combines overlay
 * permission with isZendeVoSupported, and isZendeVoSupported needs both a presentation display and
 * CommonHelper's feature check. Display-bound themed contexts and overlay window parameters are
 * built here. Ad play indexes are read from and written to ZendeVoAdPreference.
 */
package zendevo

import android.content.Context
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.view.Display
import android.view.WindowManager
import app.bill.adplay.BillAdPlayIndexData
import app.zendevo.ad.ZendeVoAdPreference
import app.common.Logger2
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ochapos.th.R

object ZendeVoHelper {

    private fun getOverlayWindowType(): Int {
        // SDK 24 and lower get TYPE_TOAST, SDK 25 gets TYPE_SYSTEM_ALERT, and SDK 26 (O) and
        // higher use TYPE_APPLICATION_OVERLAY.
        return when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.N -> {
                WindowManager.LayoutParams.TYPE_TOAST
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            else -> {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
        }
    }

    private fun getThemeResId(): Int {
        return R.style.OcAppTheme
    }

    fun createOverlayLayoutParams(): WindowManager.LayoutParams {
        // The window fills the screen at 0,0 with no flags and a 32-bit RGBA format, and its type
        // depends on the running SDK.
        return WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                0,
                0,
                getOverlayWindowType(),
                0,
                PixelFormat.RGBA_8888
        )
    }

    fun getAvailableDisplay(): Display? {
        val displayManager = OchaApp.getInstance()
                .applicationContext
                .getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val presentationDisplays = displayManager
                .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        Logger2.log(TAG, "getAvailableDisplay, available display size: ${presentationDisplays?.size}")
        // Only the first presentation-category display is used; an empty or null array yields
        // null, which makes isZendeVoSupported false.
        return if (presentationDisplays?.isNotEmpty() == true) {
            presentationDisplays[0]
        } else {
            null
        }
    }

    fun resetState(context: Context) {
        // ZendeVoManager.onResume calls this on every resume where the feature is supported.
        ZendeVoAdPreference.get(context).resetAdConfig()
    }

    fun hasOverlayPermission(context: Context): Boolean {
        // Below API 23 (M) overlay permission is granted at install, so only newer versions ask
        // Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        } else if (Settings.canDrawOverlays(context)) {
            return true
        }
        return false
    }

    fun isZendeVoSupported(): Boolean {
        return isDisplayAvailable() && CommonHelper.isFeatureAvailable()
    }

    fun canShowZendeVo(context: Context): Boolean {
        return hasOverlayPermission(context) && isZendeVoSupported()
    }

    private fun isDisplayAvailable(): Boolean {
        return getAvailableDisplay() != null
    }

    fun createPresentationContext(display: Display): Context {
        val displayContext = OchaApp.getInstance().applicationContext.createDisplayContext(display)
        // The display context supplies resources and a window manager for that display. The
        // wrapper returns that window manager for WINDOW_SERVICE and applies OcAppTheme.
        return WindowServiceContext(displayContext, displayContext.getSystemService(Context.WINDOW_SERVICE), getThemeResId())
    }

    fun getBillAdPlayIndexData(context: Context): BillAdPlayIndexData {
        val billAdPlayIndexData = BillAdPlayIndexData()
        // Builds a fresh object from the two stored indexes; saveBillAdPlayIndexData writes the
        // same two fields back.
        billAdPlayIndexData.ochaAdPlayIndex = ZendeVoAdPreference.get(context).getOchaAd()
        billAdPlayIndexData.userAdPlayIndex = ZendeVoAdPreference.get(context).getUserAd()
        return billAdPlayIndexData
    }

    fun saveBillAdPlayIndexData(context: Context, billAdPlayIndexData: BillAdPlayIndexData) {
        ZendeVoAdPreference.get(context).setOchaAd(billAdPlayIndexData.ochaAdPlayIndex)
        ZendeVoAdPreference.get(context).setUserAd(billAdPlayIndexData.userAdPlayIndex)
    }

    private const val TAG = "ZendeVoHelper"
}
