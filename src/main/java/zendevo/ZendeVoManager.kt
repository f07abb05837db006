/*
 * Drives a second-screen display from a host activity by binding a standby service and by showing
 * or removing a bill fragment on the presentation display. The standby service owns the standby
 * image, and the fragment shows the bill and charge views. onStart binds the service and restores
 * the last view, and onStop dismisses the fragment and unbinds. updateViewType, switchView,
 * showChargeView and showViewAndResetTimer choose the view. Shared state is viewType,
 * serviceBound, standByService, isActive and isTransitioning. Each completed switch reports the
 * new view type to homePresenter. switchToView does nothing until the service connects, so the
 * connection callback replays the pending view.
 */
package zendevo

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.common.Logger2 as FormatLogger
import app.constant.Constants
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType
import com.ixtefen.android.ocha.presentation.view.activity.HomePresenter
import com.ixtefen.android.ocha.presentation.view.zendevo.base.BaseZendeVoActivity
import com.ixtefen.android.ocha.presentation.view.zendevo.bill.view.ZendeVoBillFragment
import com.ixtefen.android.ocha.presentation.view.zendevo.standby.ZendeVoStandByService

class ZendeVoManager(
        private val hostActivity: BaseZendeVoActivity,
        private val homePresenter: HomePresenter
) {

    /**
     * Field members of Bounded Dual-Screen Service
     */

    /**
     * Service of StandBy View, bound to the host activity
     */
    private var standByService: ZendeVoStandByService? = null

    /**
     * Whether the StandBy service is bound to the host activity
     */
    private var serviceBound: Boolean = false

    /**
     * View type to show on dual-Screen: Bill, Charge or StandBy
     */
    var viewType: ZendeVoViewType? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            FormatLogger.warnFormat(TAG, "zendeVoService is bind with home activity")

            // We've bound to StandByService, cast the IBinder and get ZendeVoStandByService instance
            val binder = service as ZendeVoStandByService.LocalBinder
            // The cast throws if the binder is not ZendeVoStandByService's LocalBinder.
            standByService = binder.getService()
            viewType?.let {
                if (it.id == ZendeVoViewType.STANDBY.id) standByService?.updateDisplay()
            }
            // StandByService is bound to the host activity
            serviceBound = true
            // onStart's own switchToView ran before standByService was set and returned early, so
            // the view is shown from here.
            viewType?.let {
                // Based on user's current view, we show on secondary display
                switchToView(it.id)
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            FormatLogger.warnFormat(TAG, "zendeVoService is unbind with home activity")
            // Only the flag is cleared; standByService keeps its last reference.
            serviceBound = false
        }
    }

    /**
     * Field members of ZendeVo Client Fragment
     */

    /**
     * Main Fragment of Client view
     */
    private var billFragment: ZendeVoBillFragment? = null

    /**
     * Dual Screen status
     */
    private var isActive: Boolean = true
    /**
     * Makes the first updateViewType call pick and show a view even when standBy equals the
     * default lastStandBy.
     */
    private var isFirstUpdate: Boolean = true
    /**
     * Holds the last standBy value passed to updateViewType; later calls switch only when the new
     * value differs.
     */
    private var lastStandBy = true

    /**
     * Binds the StandBy service to the host activity
     */
    private fun bindStandByService() {
        // serviceBound is set as soon as bindService returns, before onServiceConnected runs, so a
        // repeated onStart does not bind twice. As a result, switchView can see it true while
        // standByService is still null.
        if (!serviceBound) {
            FormatLogger.warnFormat(TAG, "bindZendeVoService")
            val intent = Intent(hostActivity, ZendeVoStandByService::class.java)
            hostActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            serviceBound = true
        }
    }

    private fun unbindStandByService() {
        if (serviceBound) {
            FormatLogger.warnFormat(TAG, "unbindZendeVoService")
            // The flag keeps the connection from being unbound twice, which would throw
            // IllegalArgumentException.
            hostActivity.unbindService(serviceConnection)
            serviceBound = false
        }
    }

    // Set when the standby view was requested; switchView is ignored until a bill or charge view is shown again
    private var isTransitioning: Boolean = false

    /**
     * If we switch ZendeVo View, we will show the respective fragment with given view type
     */
    private fun showZendeVoView(viewType: Int) {
        // Showing a bill or charge view ends the standby transition, so switchView acts again.
        isTransitioning = false
        if (billFragment == null) {
            // Assumes a presentation display still exists; isZendeVoSupported is checked by the
            // callers just before.
            billFragment = ZendeVoBillFragment.create(hostActivity, ZendeVoHelper.getAvailableDisplay()!!)
        }
        billFragment?.showViewType(viewType)
        // Only a fragment that is not yet added gets shown, hides the standby image and updates
        // viewType; an added one only receives showViewType.
        if (!billFragment!!.isAdded) {
            FormatLogger.warnFormat(TAG, "show dual screen view, view type: %s", viewType)
            billFragment?.show(hostActivity.supportFragmentManager, "")
            if (serviceBound) standByService?.hideStandByImageView()
            if (viewType == ZendeVoViewType.CHARGE.id) {
                this.viewType = ZendeVoViewType.CHARGE
            } else if (viewType == ZendeVoViewType.BILL.id) {
                this.viewType = ZendeVoViewType.BILL
            }
            // The !! holds because callers pass only CHARGE or BILL ids, and each of those sets
            // viewType just above.
            homePresenter.updateZendeVoViewType(this.viewType!!.id)
        }
        // The cart price is refreshed on every call, whether or not the fragment was newly shown.
        refreshPresenter()
    }

    /**
     * Shows the given view type: Bill or Charge in the fragment, any other type as the standby view
     */
    private fun switchToView(viewType: Int) {
        // Both checks turn this into a no-op without a presentation display or before the service
        // connects; onServiceConnected replays viewType later.
        if (!ZendeVoHelper.isZendeVoSupported()) return
        if (standByService == null) return
        if (viewType == ZendeVoViewType.CHARGE.id || viewType == ZendeVoViewType.BILL.id) {
            showZendeVoView(viewType)
        } else {
            // This is set even when no fragment is added, so switchView stays blocked until a
            // later switchToView shows bill or charge.
            isTransitioning = true
            billFragment?.let {
                if (it.isAdded) {
                    if (serviceBound) standByService!!.showStandByImageView()
                    val transaction = hostActivity.supportFragmentManager.beginTransaction()
                    transaction.remove(it).commit()
                    this@ZendeVoManager.viewType = ZendeVoViewType.STANDBY
                    // The fragment is dropped after removal, so the next bill or charge view
                    // creates a new one.
                    billFragment = null
                    FormatLogger.warnFormat(TAG, "show dual screen standby view")
                    homePresenter.updateZendeVoViewType(this@ZendeVoManager.viewType!!.id)
                }
            }
        }
    }

    /**
     * Unlike switchToView, this only needs serviceBound, which is true before the connection
     * finishes. While standByService is null, the image calls do nothing, but the fragment is
     * still shown or removed.
     */
    fun switchView(viewType: Int) {
        if (!ZendeVoHelper.isZendeVoSupported()) return
        if (isTransitioning) return

        if (viewType == ZendeVoViewType.STANDBY.id) {
            FormatLogger.warnFormat(TAG, "show standby view")
            if (serviceBound) {
                billFragment?.let { fragment ->
                    if (fragment.isAdded) {
                        standByService?.showStandByImageView()
                        val transaction = hostActivity.supportFragmentManager.beginTransaction()
                        transaction.remove(fragment).commit()
                        billFragment = null
                        this@ZendeVoManager.viewType = ZendeVoViewType.STANDBY
                        homePresenter.updateZendeVoViewType(this@ZendeVoManager.viewType!!.id)
                    }
                }
            }
        } else if (viewType == ZendeVoViewType.BILL.id) {
            if (billFragment == null) {
                FormatLogger.warnFormat(TAG, "mZendeVoFragment is null")
                // getAvailableDisplay()!! throws if the presentation display went away after the
                // support check above.
                billFragment = ZendeVoBillFragment.create(hostActivity, ZendeVoHelper.getAvailableDisplay()!!)
            }
            // This runs even while unbound: an existing fragment gets updated, but a newly created
            // one stays unshown.
            billFragment?.showViewType(viewType)
            if (serviceBound) {
                billFragment?.let { fragment ->
                    if (!fragment.isAdded) {
                        FormatLogger.warnFormat(TAG, "show bill view")
                        fragment.show(hostActivity.supportFragmentManager, "")
                        standByService?.hideStandByImageView()
                        this@ZendeVoManager.viewType = ZendeVoViewType.BILL
                        homePresenter.updateZendeVoViewType(this@ZendeVoManager.viewType!!.id)
                    }
                }
            }
            // Runs whether or not the fragment was shown just now.
            homePresenter.refreshCartPrice()
        } else {
            // Every id other than STANDBY and BILL arrives here and is shown as CHARGE, including
            // unknown ids.
            if (billFragment == null) {
                FormatLogger.warnFormat(TAG, "mZendeVoFragment is null")
                billFragment = ZendeVoBillFragment.create(hostActivity, ZendeVoHelper.getAvailableDisplay()!!)
            }
            billFragment?.showViewType(ZendeVoViewType.CHARGE.id)
            if (serviceBound) {
                billFragment?.let { fragment ->
                    if (!fragment.isAdded) {
                        FormatLogger.warnFormat(TAG, "show charge view")
                        fragment.show(hostActivity.supportFragmentManager, "")
                        standByService?.hideStandByImageView()
                        this@ZendeVoManager.viewType = ZendeVoViewType.CHARGE
                        homePresenter.updateZendeVoViewType(this@ZendeVoManager.viewType!!.id)
                    }
                }
            }
            homePresenter.refreshCartPrice()
        }
    }

    /**
     * When host activity lifecycle switch to onStart
     */
    fun onStart() {
        FormatLogger.warnFormat(TAG, "onStart")
        // Without overlay permission or a presentation display, onStart neither binds nor marks
        // the manager active.
        if (ZendeVoHelper.canShowZendeVo(hostActivity)) {
            isActive = true
            bindStandByService()
            FormatLogger.warnFormat(TAG, "onStart, dualScreeViewType id: %s", viewType)
            // If standByService is not set yet, switchToView returns early and onServiceConnected
            // shows this view instead.
            viewType?.let {
                // If the zendeVoViewType is not null, we will show it on the dual screen
                switchToView(it.id)
            }
        }
    }

    /**
     * When host activity lifecycle switch to onStop
     */
    fun onStop() {
        FormatLogger.warnFormat(TAG, "onStop")
        if (ZendeVoHelper.canShowZendeVo(hostActivity)) {
            // With isActive false, updateViewType records changes but does not switch views while
            // stopped.
            isActive = false
            billFragment?.let {
                if (it.isAdded) {
                    if (serviceBound) {
                        standByService?.showStandByImageView()
                        val transaction = hostActivity.supportFragmentManager.beginTransaction()
                        // onStop can run after the activity state is saved, when plain commit
                        // would throw IllegalStateException.
                        transaction.remove(it).commitAllowingStateLoss()
                        billFragment = null
                        FormatLogger.warnFormat(TAG, "dual screen bill view is dismiss")
                        // Only the presenter is told STANDBY; viewType keeps the last view so the
                        // next onStart restores it.
                        homePresenter.updateZendeVoViewType(ZendeVoViewType.STANDBY.id)
                    }

                }
            }
            // Unbinding comes last because the removal above still uses standByService to show the
            // standby image.
            unbindStandByService()
        }
    }

    /**
     * In the standby view, pausing shows the standby image and resuming hides it; in any other
     * view both do nothing.
     */
    fun pauseStandBy() {
        if (viewType == ZendeVoViewType.STANDBY) standByService?.showStandByImageView()
    }

    fun resumeStandBy() {
        if (viewType == ZendeVoViewType.STANDBY) standByService?.hideStandByImageView()
    }

    fun onResume() {
        if (Constants.CODE == 66) {
            homePresenter.onResumeWithCode()
        }
        if (ZendeVoHelper.isZendeVoSupported()) {
            homePresenter.resumeZendeVo()
            homePresenter.reloadZendeVo()
            // The ad configuration is reset after the presenter resumes and reloads.
            ZendeVoHelper.resetState(hostActivity)
        }
    }

    fun updateViewType(standBy: Boolean) {
        if (!ZendeVoHelper.isZendeVoSupported()) return

        // The view type is picked on the first update and whenever the standby state changes
        if (isFirstUpdate || lastStandBy != standBy) {
            // Example: calls with true, true, false give STANDBY with a switch, then nothing, then
            // BILL with a switch.
            viewType = if (standBy) ZendeVoViewType.STANDBY else ZendeVoViewType.BILL
        }
        if (isFirstUpdate) {
            isFirstUpdate = false
            // Switching needs isActive, so during a charge view or while stopped, viewType changes
            // but the screen does not.
            if (isActive) viewType?.let {
                switchToView(it.id)
            }
        } else if (lastStandBy != standBy) {
            if (isActive) viewType?.let {
                switchToView(it.id)
            }
        }
        // This is recorded even while inactive, so a value first seen while inactive never
        // triggers a later switch.
        lastStandBy = standBy
    }

    fun showItemDetails(stagingCart: StagingCart) {
        // Does nothing while no bill fragment exists, such as in the standby view.
        billFragment?.showItemDetails(stagingCart)
    }

    private fun refreshPresenter() {
        homePresenter.refreshCartPrice()
    }

    fun showChargeView() {
        // isActive false keeps updateViewType from replacing the charge view until
        // showViewAndResetTimer sets it back.
        isActive = false
        switchToView(ZendeVoViewType.CHARGE.id)
        hostActivity.cancelPendingViewUpdates()
    }

    fun showViewAndResetTimer(viewType: Int) {
        isActive = true
        switchToView(viewType)
        hostActivity.resetViewTypes()
        // Schedules the host's standby view update after MIN_3_MS, 180000 ms or three minutes.
        hostActivity.sendStandByViewUpdateDelayMessage(MIN_3_MS)
    }

    companion object {
        private const val TAG = "ZendeVoManager"
        /**
         * 3 × 60 × 1000 = 180000 ms.
         */
        private const val MIN_3_MS = 180000L
    }
}
