/*
 * Hosts the online-order QR screen as a dialog-style activity and is itself the OnlineQrCodeView
 * its presenter drives. Each view call is forwarded to the main-display view and, when a second
 * display exists, to a Presentation that mirrors it there. onCreate builds the view, creates the
 * presenter and hands it to navigationController, wires clicks, opens the secondary display, and
 * finally binds the order from the intent. Companion functions build that intent from ready data
 * or from a setting and cart, and finishing always reports RESULT_OK.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.View
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.presentation.helper.CartTableLabels
import com.ixtefen.android.ocha.presentation.view.activity.BaseDialogStyleActivity
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils
import com.ixtefen.android.ocha.presentation.view.table.data.QrOrderData
import com.ixtefen.android.ocha.presentation.widget.OcActionBar
import app.dimen.DensityUtils
import zendevo.ZendeVoHelper
import app.log5.Logger3
import address.selection.CompactSetting

class OnlineOrderQrCodeActivity : BaseDialogStyleActivity(), OnlineQrCodeView {

    private lateinit var contentView: MainOnlineOrderQrCodeView
    private lateinit var presenter: OnlineOrderQrCodePresenter

    //second screen
    private var secondaryPresentation: SecondaryOrderQrCodePresentation? = null

    private var inProgress: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = MainOnlineOrderQrCodeView(this)
        setContentView(contentView)

        presenter = OnlineOrderQrCodePresenter(this)
        navigationController.injectQrPresenter(presenter)

        bindViewListeners()
        initSecondaryDisplay()
        // Runs last because binding the order makes the presenter call back into showOrder and
        // related methods. Those calls need contentView and any secondaryPresentation already in
        // place.
        loadQrOrder()
    }

    private fun initSecondaryDisplay() {
        val displayManagerHelper = ZendeVoHelper
        if (!displayManagerHelper.isZendeVoSupported()) {
            return
        }

        val secondaryDisplay = displayManagerHelper.getAvailableDisplay()
        Logger3.debug("OnlineQrCodeActivity", "initSecondaryDisplay: secondaryDisplay=$secondaryDisplay")
        // With no support or no display, secondaryPresentation stays null and every ?. forward
        // below does nothing.
        if (secondaryDisplay != null) {
            // show() is called at once; the presentation's content view only exists after that.
            secondaryPresentation = SecondaryOrderQrCodePresentation(this, secondaryDisplay).also {
                it.show()
            }
        }
    }

    private fun loadQrOrder() {
        // A missing "data" extra falls back to a default QrOrderData. Refresh calls this method
        // again, so it re-binds the same intent data.
        val data = intent.getParcelableExtra<QrOrderData>("data") ?: QrOrderData()
        presenter.bindOrder(data)
    }

    private fun bindViewListeners() {
        contentView.setActionBarListener(object : OcActionBar.OnActionBarClickListener {
            override fun onNavClick() {
                finish()
            }

            override fun onActionClick() {
                finish()
            }
        })

        contentView.setPrintButtonClickListener { view ->
            onPrintClicked(this, view)
        }

        contentView.setRefreshClickListener { view ->
            onRefreshClicked(
                this,
                view
            )
        }
    }


    override fun setDialogSize() {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val width = DensityUtils.dpToPx(900)
        val height = DensityUtils.dpToPx(680)
        window.setLayout(width, height)
    }

    override fun finish() {
        // Set on every close path, nav or action, so callers that started this for a result always
        // receive RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun showImage(bitmap: Bitmap?) {
        contentView.showImage(bitmap)
        if (bitmap != null) {
            // A printer check is started only once there is an image to print.
            presenter.checkPrinter()
        }
        secondaryPresentation?.showImage(bitmap)
    }

    override fun showOrder(qrOrderData: QrOrderData) {
        contentView.showOrder(qrOrderData)
        secondaryPresentation?.showOrderInfo(qrOrderData)
    }

    override fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
        contentView.setInProgress(inProgress)
        secondaryPresentation?.setInProgress(inProgress)
    }

    override fun isInProgress(): Boolean {
        return inProgress
    }

    override fun isRefreshing(): Boolean {
        return false
    }

    override fun showLoading(b: Boolean) {
        contentView.showLoading(b)
    }

    override fun showError(throwable: Throwable) {
        SettingViewUtils.showError(this, throwable)
    }


    override fun onDestroy() {
        super.onDestroy()
        // After the presenter is detached, release dismisses the second-screen presentation
        // together with the activity.
        presenter.detach()
        secondaryPresentation?.release()
    }

    companion object {
        fun start(context: Context, data: QrOrderData) {
            val intent = Intent(context, OnlineOrderQrCodeActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }

        fun startWithCart(context: Context, setting: CompactSetting?, cart: Cart?) {
            // A null setting or cart only logs a warning; no activity is started.
            if (setting == null || cart == null) {
                Logger3.warn("OnlineQrCodeActivity", "start: setting or cart is null")
                return
            }
            Logger3.info("OnlineQrCodeActivity", "start: cart=$cart")

            // The table name from fromSettingAndCart is replaced with the label CartTableLabels
            // builds for this cart.
            val data = QrOrderData.fromSettingAndCart(setting, cart).apply {
                tableName = CartTableLabels.getTableLabel(context, cart)
            }
            start(context, data)
        }

        fun startForResult(activity: Activity, data: QrOrderData) {
            val intent = Intent(activity, OnlineOrderQrCodeActivity::class.java)
            intent.putExtra("data", data)
            // The result comes back to the caller's onActivityResult under request code 1016.
            activity.startActivityForResult(intent, 1016)
        }

        fun startForResultWithCart(activity: Activity, setting: CompactSetting?, cart: Cart?) {
            if (setting == null || cart == null) {
                Logger3.warn("OnlineQrCodeActivity", "startForResult: setting or cart is null")
                return
            }
            Logger3.info("OnlineQrCodeActivity", "startForResult: cart=$cart")

            val data = QrOrderData.fromSettingAndCart(setting, cart).apply {
                tableName = CartTableLabels.getTableLabel(activity, cart)
            }
            startForResult(activity, data)
        }

        private fun onRefreshClicked(owner: OnlineOrderQrCodeActivity, view: View) {
            owner.loadQrOrder()
        }

        private fun onPrintClicked(owner: OnlineOrderQrCodeActivity, view: View) {
            owner.presenter.printQrCode()
        }
    }

}
