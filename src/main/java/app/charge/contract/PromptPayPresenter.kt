/*
 * Runs two use cases and reports back through PromptPayView. loadSetting switches the loading
 * state on, then off when the setting arrives or fails, and passes the PromptPay setting and shop
 * name to the view. generateQrCode configures the QR use case and turns the order it emits into a
 * bitmap for the view. Both use cases are lateinit, so calling either method or unsubscribe2
 * before they are assigned throws UninitializedPropertyAccessException.
 */
package app.charge.contract

import address.selection.CompactSetting
import app.constant.orderImageToBitmap
import app.log5.Logger3
import app.mvp.BasePresenter
import app.order.payment.QrCodeGenerateUseCase
import app.zenrorix.usecase.LoadSettingTask
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import rx.Subscriber

/**
 * Loads the shop's PromptPay setting for the charge screen's QR page and draws the QR of a payload.
 * The tasks are set by the host component's inject before any call.
 */
class PromptPayPresenter(view: PromptPayView) : BasePresenter<PromptPayView>(view) {

    lateinit var settingInteractor: LoadSettingTask

    lateinit var qrCodeInteractor: QrCodeGenerateUseCase

    override fun unsubscribe2() {
        super.unsubscribe2()
        settingInteractor.unsubscribe()
        qrCodeInteractor.unsubscribe()
    }

    fun loadSetting() {
        view.setLoading(true)
        subscribe(settingInteractor, object : Subscriber<CompactSetting>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger3.e("PromptPayPresenter", "loadSetting onError $e")
                // Loading is cleared on error as well; the error is only logged, and the view gets
                // no message.
                view.setLoading(false)
            }

            override fun onNext(settings: CompactSetting?) {
                view.setLoading(false)
                // A null setting, or one without a PromptPay setting, returns early after loading
                // is cleared, so the QR page is not loaded; a missing shop profile gives an empty
                // name.
                val promptPaySetting = settings?.promptPaySetting ?: return
                view.loadPromptQrPayView(promptPaySetting, settings.shopProfile?.name ?: "")
            }
        })
    }

    fun generateQrCode(qrData: String) {
        // The use case takes its input through properties rather than arguments, so content and
        // size are assigned before subscribing.
        qrCodeInteractor.qrContent = qrData
        qrCodeInteractor.qrCodeSize = QR_CODE_SIZE
        subscribe(qrCodeInteractor, object : Subscriber<Order?>() {
            override fun onCompleted() {}

            override fun onError(e: Throwable) {
                Logger3.e("PromptPayPresenter", "generateQrCode onError $e")
            }

            override fun onNext(order: Order?) {
                view.setPromptQrCode(orderImageToBitmap(order))
            }
        })
    }

    private companion object {
        /**
         * The same size is used for every QR this presenter requests.
         */
        const val QR_CODE_SIZE = 150
    }
}
