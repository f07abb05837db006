/*
 * Shows the QR order screen on a second Display through an Android Presentation dialog. onCreate
 * builds a SecondaryOnlineOrderQrCodeView from a context localized to the app's current language,
 * and the public methods forward order, image and progress updates to it.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode

import android.app.Presentation
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Display
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.table.data.QrOrderData
import app.log5.Logger3

class SecondaryOrderQrCodePresentation(context: Context, display: Display) :
    Presentation(context, display) {

    private val tag = "OnlineOrderQrCodePresentation"
    private lateinit var contentView: SecondaryOnlineOrderQrCodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger3.debug(tag, "onCreate")
        super.onCreate(savedInstanceState)
        val localizedContext = CommonHelper.createLocalizedContext(
            context,
            OchaApp.getInstance().language
        )
        contentView = SecondaryOnlineOrderQrCodeView(localizedContext)
        Logger3.debug(tag, "onCreate: contentView=$contentView")
        setContentView(contentView)
    }

    /**
     * Like the other forwarders, this relies on onCreate having run, which happens when show() is
     * called; before that, contentView is uninitialized.
     */
    fun showImage(bitmap: Bitmap?) {
        contentView.showImage(bitmap)
    }

    fun setInProgress(inProgress: Boolean) {
        contentView.setInProgress(inProgress)
    }

    fun showOrderInfo(qrOrderData: QrOrderData) {
        Logger3.debug(tag, "showOrderInfo: qrOrderData=$qrOrderData")
        contentView.showOrder(qrOrderData)
    }

    fun release() {
        Logger3.debug(tag, "release")
        // Dismissing the dialog removes this content from the second display.
        dismiss()
    }
}
