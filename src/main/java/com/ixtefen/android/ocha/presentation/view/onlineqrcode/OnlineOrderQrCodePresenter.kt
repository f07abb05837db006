/*
 * Shows one order's table QR code and prints it as a receipt. bindOrder hands the order to the
 * view and then to loadQrCode. loadQrCode either shows the URL the order already has, or fetches
 * one for the cart and stores it on the order object. Every asynchronous result is checked against
 * qrOrderData, the order currently shown, so a late answer for an earlier order is ignored.
 * checkPrinter reports through showLoading whether a cashier printer exists. printQrCode passes
 * printWith a function that builds the receipt stream from qrOrderData.
 */
package com.ixtefen.android.ocha.presentation.view.onlineqrcode

import com.ixtefen.android.ocha.presentation.helper.ReceiptUtils
import com.ixtefen.android.ocha.presentation.view.table.data.QrOrderData
import java.io.InputStream
import app.log5.Logger3
import app.mvp.ProgressSubscriber
import print.data.PaperData
import app.setting.image.ImageSettingPresenter
import app.printer.PrinterConfig
import rx.functions.Func1
import app.cart.task.UpdateCartQrCodeTask
import printer.bond.CachedPrinterUseCase

class OnlineOrderQrCodePresenter(view: OnlineQrCodeView) : ImageSettingPresenter<OnlineQrCodeView>(view) {
    /**
     * Holds the order most recently passed to loadQrCode; the callbacks compare by identity (===),
     * so an equal but distinct object still counts as a different order.
     */
    var qrOrderData: QrOrderData? = null
        private set

    /**
     * Must be assigned before loadQrCode meets an order with no URL, or the lateinit access
     * throws.
     */
    lateinit var qrCodeUrlTask: UpdateCartQrCodeTask

    /**
     * Must be assigned before checkPrinter is called.
     */
    lateinit var loadCashierPrinterTask: CachedPrinterUseCase
    private fun loadQrCode(data: QrOrderData) {
        // A load already in progress for the same order makes this call a no-op, so no second
        // request is started for it.
        if (view.isInProgress && qrOrderData === data) {
            return
        }
        qrOrderData = data
        Logger3.debug(TAG, "loadQrCode: " + data.qrcodeUrl)
        if (data.qrcodeUrl.isNullOrEmpty()) {
            qrCodeUrlTask.setCartId(data.cartId)
            qrCodeUrlTask.execute(object : ProgressSubscriber<String>(view) {
                override fun onNext(value: String) {
                    super.onNext(value)
                    Logger3.debug(TAG, "getQrCodeUrlTask onNext: value=$value")
                    // An empty answer is neither shown nor stored, so the view keeps whatever it
                    // showed before.
                    if (value.isEmpty()) {
                        return
                    }
                    // Stored even when the user has moved to another order, so binding this same
                    // object again shows the URL without a second request.
                    data.qrcodeUrl = value
                    if (qrOrderData !== data) {
                        return
                    }
                    showQrCodeUrl(value)
                }

                override fun onError(e1: Throwable) {
                    super.onError(e1)
                    if (qrOrderData !== data) {
                        return
                    }
                    // A failed request shows an empty URL, but only for the order still on screen.
                    showQrCodeUrl("")
                }
            })
        } else {
            data.qrcodeUrl?.let { showQrCodeUrl(it) }
        }
    }

    override fun detach() {
        super.detach()
        // Clears the flag that loadQrCode's duplicate guard reads, so a later bind of the same
        // order is not skipped as already loading.
        view.setInProgress(false)
    }

    fun bindOrder(data: QrOrderData) {
        view.showOrder(data)
        loadQrCode(data)
    }

    fun checkPrinter() {
        loadCashierPrinterTask.executeWithUnsubscribe(object : ProgressSubscriber<PrinterConfig?>() {
            override fun onNext(printerConfig: PrinterConfig?) {
                // A null config means no cashier printer is set up, which passes false.
                this@OnlineOrderQrCodePresenter.view.showLoading(printerConfig != null)
            }

            override fun onError(throwable: Throwable) {
                this@OnlineOrderQrCodePresenter.view.showLoading(false)
            }
        }, true)
    }

    fun printQrCode() {
        printWith(PrinterStreamFunc())
    }

    private inner class PrinterStreamFunc : Func1<PrinterConfig?, InputStream?> {
        override fun call(config: PrinterConfig?): InputStream? {
            // With no printer config there is nothing to print, and a null stream is returned.
            if (config == null) {
                Logger3.error(TAG, "Print Online QrCode Printer NULL")
                return null
            }
            var stream: InputStream? = null
            val paperData = PaperData()
            // Paper width, driver and device type come from the printer config so the receipt
            // layout matches the printer.
            paperData.setMode58(PrinterConfig.isPrinterMode58Value(config.printerMode))
                .setDriver6(config.isDriver6)
                .setNonSunmiDevice(!config.sunmiDevice)
            val data = qrOrderData
            // If no order has been bound yet, the stream stays null.
            if (data != null) stream = ReceiptUtils.makeTableQrStream(
                paperData,
                data.shopName,
                data.tableName,
                data.billTime,
                data.qrcodeUrl,
                data.instructions
            )
            return stream
        }
    }

    companion object {
        private const val TAG = "OnlineOrderQrCodePresenter"
    }
}
