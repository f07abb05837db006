/*
 * Shows a QR code for a VAT invoice URL passed in the launching intent. onCreate builds a
 * QrCodePresenter with this activity as its view, injects it and asks it to generate a code from
 * the URL. showLoading and showQrCode are the view callbacks: the first toggles the progress
 * overlay and the second puts the bitmap into the image view. The presenter is unsubscribed in
 * onDestroy.
 */
package com.ixtefen.android.ocha.presentation.view.charge.vat

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.Logger2
import app.qrcode.QrCodePresenter
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import com.ochapos.th.R

class VATInvoiceQRCodeActivity : BaseActivity(), QrCodePresenter.QrCodeView {

    private var invoicePresenter: QrCodePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ocha_activity_vat_invoice_qrcode)

        findViewById<OcActionBar>(R.id.actionBar).setActionListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                finish()
            }

            override fun onActionClick() {}
        })

        // The presenter is injected before generateQrCode is called below, so its dependencies are
        // in place when generation starts.
        invoicePresenter = QrCodePresenter(this).apply {
            OchaApp.getInstance().hostComponent.inject(this)
        }

        // With no URL extra, nothing is requested and the screen stays without a code.
        intent.getStringExtra(KEY_URL_OF_INVOICE)?.let { url ->
            Logger2.debug("[VATInvoiceQRCodeActivity] get invoice url:$url.")
            invoicePresenter?.generateQrCode(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        invoicePresenter?.unsubscribe2()
    }

    override fun showLoading(isLoading: Boolean) {
        val progressLayout = findViewById<FrameLayout>(R.id.progressLayout)

        progressLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showQrCode(qrCodeImage: Bitmap?) {
        // A null bitmap leaves the image view as it was.
        if (qrCodeImage != null) {
            val qrCodeImageView: ImageView = findViewById(R.id.qrCodeImage)
            qrCodeImageView.setImageBitmap(qrCodeImage)
        }
    }

    companion object {
        /**
         * Callers must put the invoice URL under this key for a code to be generated.
         */
        const val KEY_URL_OF_INVOICE = "key_url_of_invoice"
    }
}
