/*
 * Connects stored bill-ad data and several update streams to a ZendeVoBillAdContract view. The
 * view calls the four monitor methods and loadOchaBillAdList. The monitor subscribers pass on only
 * bill-related events: the OCHA_BILL_AD and USER_BILL_AD ad types, the BILL_USE_OCHA setting, and
 * view-type ids. loadOchaBillAdList chains into loadZendeVoSettingInfo, so the view gets the ocha
 * list first, then the user list and the source flag. The only mutable state is viewType, which
 * decides when the bill view is shown or hidden. unsubscribe2 releases every task and belongs in
 * the view's teardown.
 */
package zendevo.bill

import app.ad.OchaAdImageData
import app.ad.ZendeVoSettingInfo
import app.common.Logger2
import app.zendevo.ad2.ZendeVoAdItemsResult
import app.zendevo.ad2.ZendeVoAdSettingResult
import app.zendevo.ad2.ZendeVoAdTextsResult
import app.zendevo.task.MonitorZendeVoOchaAdUpdateTask
import app.zendevo.task.MonitorZendeVoSettingUpdateEventTask
import app.zendevo.task.MonitorUserAdDataUpdateTask
import app.monitor2.LoadZendeVoSettingInfoFromLocalTask
import app.monitor2.LoadOchaAdDataFromLocalTask
import app.monitor2.MonitorViewTypeUpdateTask
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.wrappers.IntegerValue
import com.ixtefen.android.ocha.domain.interactor.zendevo.bill.model.ZendeVoViewType
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdSettingType
import com.ixtefen.android.ocha.domain.interactor.zendevo.standby.mode.ZendeVoAdType
import javax.inject.Inject
import rx.Subscriber

class ZendeVoBillAdPresenter(view: ZendeVoBillAdContract) :
    BasePresenter<ZendeVoBillAdContract>(view) {
    /**
     * The injected tasks are filled when ZendeVoBillImageView.init passes this presenter to
     * hostComponent.inject right after constructing it, so calling any method before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loadOchaAdDataFromLocalTask: LoadOchaAdDataFromLocalTask

    @Inject
    lateinit var loadZendeVoSettingInfoFromLocalTask: LoadZendeVoSettingInfoFromLocalTask


    @Inject
    lateinit var monitorOchaAdDataUpdateTask: MonitorZendeVoOchaAdUpdateTask

    @Inject
    lateinit var monitorUserAdDataUpdateTask: MonitorUserAdDataUpdateTask

    @Inject
    lateinit var monitorViewTypeUpdateTask: MonitorViewTypeUpdateTask

    @Inject
    lateinit var monitorSettingUpdateEventTask: MonitorZendeVoSettingUpdateEventTask
    /**
     * Holds the last state accepted by monitorViewTypeUpdate; because it starts at STANDBY, only a
     * BILL or CHARGE id can change it first.
     */
    private var viewType = ZendeVoViewType.STANDBY



    /**
     * Cancels all six tasks before the base cleanup; ZendeVoBillImageView.onDestroy calls it only
     * if the presenter was actually created.
     */
    override fun unsubscribe2() {
        loadZendeVoSettingInfoFromLocalTask.unsubscribe()
        loadOchaAdDataFromLocalTask.unsubscribe()
        monitorOchaAdDataUpdateTask.unsubscribe()
        monitorUserAdDataUpdateTask.unsubscribe()
        monitorViewTypeUpdateTask.unsubscribe()
        monitorSettingUpdateEventTask.unsubscribe()
        super.unsubscribe2()
    }

    /**
     * 监听来自ocha的Bill 广告数据更新
     */
    fun monitorOchaBillAdDataUpdate() {
        Logger2.printRaw("ZendeVoBillAdPresenter", "monitorOchaBillAdDataUpdate")
        monitorOchaAdDataUpdateTask.executeWithUnsubscribe(object :
            ProgressSubscriber2<ZendeVoAdItemsResult>() {
            override fun onNext(zendeVoOchaAdUpdateEvent: ZendeVoAdItemsResult) {
                // Events of any other ad type are dropped without logging, so the ocha list on
                // screen changes only for bill ads.
                if (zendeVoOchaAdUpdateEvent.adType == ZendeVoAdType.OCHA_BILL_AD) {
                    Logger2.printRaw("ZendeVoBillAdPresenter", "monitorOchaBillAdDataUpdate success")
                    view.showOchaBillAds(zendeVoOchaAdUpdateEvent.data)
                }
            }

            override fun onError(e: Throwable?) {
                // Failures are only logged, and the view keeps whatever ocha list it already
                // shows.
                Logger2.errorFormat("ZendeVoBillAdPresenter", "monitorOchaBillAdDataUpdate failed: " + e?.message)
            }
        }, true)
    }

    /**
     * 监听用户Bill 广告数据更新
     */
    fun monitorUserBillAdDataUpdate() {
        Logger2.printRaw("ZendeVoBillAdPresenter", "monitorUserBillAdDataUpdate")
        monitorUserAdDataUpdateTask.executeWithUnsubscribe(object :
            ProgressSubscriber2<ZendeVoAdTextsResult>() {
            override fun onNext(zendeVoUserAdUpdateEvent: ZendeVoAdTextsResult) {
                // 监听到用户user广告数据更新
                if (zendeVoUserAdUpdateEvent.adType == ZendeVoAdType.USER_BILL_AD) {
                    Logger2.printRaw("ZendeVoBillAdPresenter", "monitorUserBillAdDataUpdate success")
                    // The view resets the user play index on this call and refreshes at once if
                    // the bill view is visible.
                    view.showUserBillAds(zendeVoUserAdUpdateEvent.data)
                }
            }

            override fun onError(e: Throwable?) {
                Logger2.errorFormat("ZendeVoBillAdPresenter", "monitorUserBillAdDataUpdate failed: " + e?.message)
            }
        }, true)
    }


    /**
     * Tracks a small state machine: standby moves to bill or charge, and bill or charge moves back
     * to standby. Other transitions, such as bill straight to charge or a repeated id, are ignored
     * so setBillViewVisible fires once per change.
     */
    fun monitorViewTypeUpdate() {
        Logger2.printRaw("ZendeVoBillAdPresenter", "monitorViewTypeUpdateTask")
        monitorViewTypeUpdateTask.execute(object : Subscriber<IntegerValue?>() {
            override fun onCompleted() {
                //no response is needed
            }

            override fun onError(e: Throwable?) {
                Logger2.errorFormat("ZendeVoBillAdPresenter", "monitorViewTypeUpdateTask failed: " + e?.message)
            }

            override fun onNext(integerValue: IntegerValue?) {
                // A null wrapper or null value is skipped, leaving viewType and the view's
                // visibility unchanged.
                if (integerValue == null || integerValue.value == null) {
                    return
                }
                val id: Int = integerValue.value
                // The three checks run one after another against the updated viewType. With
                // STANDBY and an id equal to BILL.id, the first block sets BILL, and the third
                // block then needs an id equal to STANDBY.id, so a single event does not undo its
                // own change as long as the ids differ.
                if (viewType == ZendeVoViewType.STANDBY && id == ZendeVoViewType.BILL.id) {
                    view.setBillViewVisible(true)
                    viewType = ZendeVoViewType.BILL
                }
                if (viewType == ZendeVoViewType.STANDBY && id == ZendeVoViewType.CHARGE.id) {
                    view.setBillViewVisible(true)
                    viewType = ZendeVoViewType.CHARGE
                }
                if ((viewType == ZendeVoViewType.BILL || viewType == ZendeVoViewType.CHARGE)
                    && id == ZendeVoViewType.STANDBY.id
                ) {
                    view.setBillViewVisible(false)
                    viewType = ZendeVoViewType.STANDBY
                }
            }
        })
    }


    /**
     * User image list is set before the source flag, because setUseOchaImages resets indexes and
     * refreshes against whatever lists are present.
     */
    private fun loadZendeVoSettingInfo() {
        loadZendeVoSettingInfoFromLocalTask.executeWithUnsubscribe(object :
            ProgressSubscriber2<ZendeVoSettingInfo?>() {
            override fun onNext(settingInfo: ZendeVoSettingInfo?) {
                Logger2.printRaw("ZendeVoBillAdPresenter", "loadZendeVoSettingInfo success")
                // A null setting passes a null user list to the view, and the source flag then
                // falls back to true below.
                view.setUserBillAdList(if (settingInfo == null) null else settingInfo.billPathList)
                val billUseOchaDataSetting = settingInfo?.billPageUseOcha
                // A missing billPageUseOcha means ocha images are used, so user images are chosen
                // only when the stored flag is explicitly false.
                if (billUseOchaDataSetting != null) {
                    view.setUseOchaImages(billUseOchaDataSetting)
                } else {
                    view.setUseOchaImages(true)
                }
            }

            override fun onError(e: Throwable?) {
                Logger2.errorFormat("ZendeVoBillAdPresenter", "loadZendeVoSettingInfo failed: " + e?.message)
            }
        }, true)
    }

    /**
     * Loads the stored ocha images and, only on success, the settings; if this load fails,
     * setUseOchaImages is never reached from here and nothing is scheduled by this path.
     */
    fun loadOchaBillAdList() {
        loadOchaAdDataFromLocalTask.executeWithUnsubscribe(object :
            ProgressSubscriber2<MutableList<OchaAdImageData?>>() {
            override fun onNext(mutableList: MutableList<OchaAdImageData?>?) {
                Logger2.printRaw("ZendeVoBillAdPresenter", "monitorOchaBillAdDataUpdate success")
                view.setOchaBillAdList(mutableList)
                // Chained here, not started in parallel, so the ocha list is already set when
                // setUseOchaImages triggers the refresh.
                loadZendeVoSettingInfo()
            }

            override fun onError(e: Throwable?) {
                Logger2.errorFormat("ZendeVoBillAdPresenter", "monitorOchaBillAdDataUpdate failed: " + e?.message)
            }
        }, true)
    }

    /**
     * 监听用户使用哪个Ad数据源的设置
     */
    fun monitorUserBillAdSetting() {
        monitorSettingUpdateEventTask.execute(object : Subscriber<ZendeVoAdSettingResult>() {
            override fun onCompleted() {
                //no response is needed
            }

            override fun onError(e: Throwable?) {
                Logger2.errorFormat("ZendeVoBillAdPresenter", "monitorUserBillAdSetting failed: " + e?.message)
            }

            override fun onNext(zendeVoSettingUpdateEvent: ZendeVoAdSettingResult) {
                // Setting events other than BILL_USE_OCHA are ignored. For BILL_USE_OCHA the
                // payload is cast with as Boolean, so a null or non-Boolean value throws inside
                // onNext.
                if (zendeVoSettingUpdateEvent.zendeVoAdSetting == ZendeVoAdSettingType.BILL_USE_OCHA) {
                    view.setUseOchaImages(zendeVoSettingUpdateEvent.data as Boolean)
                }
            }
        })
    }


}
