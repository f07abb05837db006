/*
 * Describes what a presenter asks of the PromptPay QR page: build it from a setting and shop name,
 * toggle loading, show a nullable QR image, and take a nullable order.
 */
package app.charge.contract

import address.selection.PromptPaySetting
import android.graphics.Bitmap
import app.mvp.BaseView
import com.ixtefen.android.ocha.domain.interactor.order.model.Order

/**
 * The PromptPay QR page of the charge screen.
 */
interface PromptPayView : BaseView {
    fun loadPromptQrPayView(promptPaySetting: PromptPaySetting, shopName: String)

    fun setLoading(loading: Boolean)

    fun setPromptQrCode(image: Bitmap?)

    fun onOrderUpdated(result: Order?)
}
