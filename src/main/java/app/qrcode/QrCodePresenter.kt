/*
 * Asks a use case to build a QR image for given content and shows the result as a bitmap on the
 * view. generateQrCode turns the loading state on first, so useCase must be set beforehand; when
 * it is null, nothing further happens.
 */
package app.qrcode

import android.graphics.Bitmap
import app.constant.orderImageToBitmap
import app.mvp.BasePresenter
import app.mvp.BaseView
import app.mvp.ProgressSubscriber2
import app.order.payment.QrCodeGenerateUseCase
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.presentation.app.OchaApp

class QrCodePresenter(view: QrCodeView) : BasePresenter<QrCodePresenter.QrCodeView>(view) {
    var useCase: QrCodeGenerateUseCase? = null

    fun generateQrCode(qrCode: String) {
        view?.showLoading(true)
        useCase?.let { qrCodeGenerateUseCase ->
            qrCodeGenerateUseCase.qrContent = qrCode
            qrCodeGenerateUseCase.qrCodeSize =
                if (CommonHelper.isSmallScreen(OchaApp.getInstance().applicationContext)) 120 else 150
            // Both callbacks clear the loading state; on error nothing is shown and the error is
            // not passed to the view.
            qrCodeGenerateUseCase.executeWithUnsubscribe(object : ProgressSubscriber2<Order>() {
                override fun onNext(qrImage: Order?) {
                    view?.showLoading(false)
                    view?.showQrCode(orderImageToBitmap(qrImage))
                }

                override fun onError(e: Throwable) {
                    view?.showLoading(false)
                }
            }, true)
        }
    }

    interface QrCodeView : BaseView {
        fun showQrCode(bitmap: Bitmap?)

        fun showLoading(state: Boolean)
    }
}
