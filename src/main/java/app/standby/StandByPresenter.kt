/*
 * Subscribes the second-screen standby view to four update streams, and filters each one to its
 * standby case before touching the view. onStart begins the view-type and setting streams, and
 * loadData begins the two ad-list streams. onDetach unsubscribes all four tasks and then the base
 * subscriptions. Ocha ad items go to showZendeVoItems, user ad texts to showMessages, the
 * STANDBY_USE_OCHA setting to setVisible, and the view-type id to setEnabledState. Errors are only
 * logged, so a failed stream leaves the view as it was.
 */
package app.standby

import app.common.Logger2
import app.monitor2.MonitorViewTypeUpdateTask
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.wrappers.IntegerValue
import app.zendevo.ad2.ZendeVoAdItemsResult
import app.zendevo.ad2.ZendeVoAdSettingResult
import app.zendevo.ad2.ZendeVoAdTextsResult
import app.zendevo.task.MonitorUserAdDataUpdateTask
import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdSettingType
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType
import rx.Subscriber

/**
 * Drives the standby ad view on the second screen from the event bus: Ocha standby ads, the
 * user's standby images, the standby "use Ocha images" setting and the current view type. The
 * four tasks are set by [ZendeVoFields] before any method here runs.
 */
class StandByPresenter(view: ZendeVoStateView) : BasePresenter<ZendeVoStateView>(view) {

    /**
     * Because these are lateinit, any method that reaches one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var monitorOchaAdUpdateTask: MonitorZendeVoOchaAdUpdateTask
    lateinit var monitorSettingUpdateTask: MonitorZendeVoSettingUpdateEventTask
    lateinit var monitorUserAdUpdateTask: MonitorUserAdDataUpdateTask
    lateinit var monitorViewTypeUpdateTask: MonitorViewTypeUpdateTask

    fun onCreate() {
        Logger2.printRaw(TAG, "onCreate")
    }

    /**
     * Follows the view type and the standby setting for as long as the view is attached.
     */
    override fun onStart() {
        Logger2.printRaw(TAG, "onStart")
        monitorViewTypeUpdate()
        monitorStandBySetting()
    }

    fun onResume() {
        Logger2.printRaw(TAG, "onResume")
    }

    /**
     * The standby ad lists reach the view only through the bus, so loading them means listening
     * for their updates.
     */
    fun loadData() {
        // The ad streams are started here and not in onStart, so the ad lists reach the view only
        // after loadData has been called.
        monitorOchaStandByAdUpdate()
        monitorUserStandByAdUpdate()
    }

    fun onDetach() {
        monitorOchaAdUpdateTask.unsubscribe()
        monitorSettingUpdateTask.unsubscribe()
        monitorUserAdUpdateTask.unsubscribe()
        monitorViewTypeUpdateTask.unsubscribe()
        // The tasks are stopped before the base subscriptions; if a task was never assigned, the
        // lateinit access throws and the later tasks are not stopped.
        unsubscribe2()
    }

    private fun monitorOchaStandByAdUpdate() {
        monitorOchaAdUpdateTask.executeWithUnsubscribe(object : ProgressSubscriber2<ZendeVoAdItemsResult>() {
            override fun onNext(result: ZendeVoAdItemsResult?) {
                // Null results are dropped, and so are results for any other ad type carried by
                // the same task.
                if (result != null && result.adType == ZendeVoAdType.OCHA_STANDBY_AD) {
                    view.showZendeVoItems(result.data)
                }
            }

            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "monitorOchaStandByAdUpdate failed: " + e?.message)
            }
        }, true)
    }

    private fun monitorUserStandByAdUpdate() {
        monitorUserAdUpdateTask.executeWithUnsubscribe(object : ProgressSubscriber2<ZendeVoAdTextsResult>() {
            override fun onNext(result: ZendeVoAdTextsResult?) {
                if (result != null && result.adType == ZendeVoAdType.USER_STANDBY_AD) {
                    // Only USER_STANDBY_AD results are shown; a null result or any other ad type
                    // is ignored.
                    view.showMessages(result.data)
                }
            }

            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "monitorUserStandByAdUpdate failed: " + e?.message)
            }
        }, true)
    }

    private fun monitorStandBySetting() {
        // This stream runs through plain execute, unlike the ad streams. Only the STANDBY_USE_OCHA
        // setting is acted on, and its data decides the view's visibility.
        monitorSettingUpdateTask.execute(object : Subscriber<ZendeVoAdSettingResult>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "monitorStandBySetting failed: " + e?.message)
            }

            override fun onNext(result: ZendeVoAdSettingResult?) {
                if (result != null && result.zendeVoAdSetting == ZendeVoAdSettingType.STANDBY_USE_OCHA) {
                    view.setVisible(result.data)
                }
            }
        })
    }

    private fun monitorViewTypeUpdate() {
        monitorViewTypeUpdateTask.execute(object : Subscriber<IntegerValue?>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable?) {
                Logger2.errorFormat(TAG, "monitorViewTypeUpdate failed: " + e?.message)
            }

            override fun onNext(viewType: IntegerValue?) {
                // A null value ends the handler early, so the enabled state stays as it was.
                // Otherwise the view is enabled only when the id equals STANDBY's, and any other
                // view type disables it.
                val id = viewType?.value ?: return
                view.setEnabledState(id == ZendeVoViewType.STANDBY.id)
            }
        })
    }

    companion object {
        private const val TAG = "StandByPresenter"
    }
}
