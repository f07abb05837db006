/*
 * Drives an Airpay e-wallet payment screen: it creates or reuses an order draft for an amount,
 * then either gets a dynamic QR code for the customer to scan or pays with a barcode scanned from
 * the customer, checks the payment status, refunds it, and renders QR images. The methods share
 * currentOrder, orderServerId and pendingCart. payWithEPayment and prepareEPayment fill that state
 * from the server's draft, and checkBscPaymentStatus, requestDynamicQrCode, payWithBarcode and
 * refundEPayment read it, so one of the first two must succeed before the others do anything
 * useful. Outcomes, success included, go to the view as status ids through showErrorMessage.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay

import android.graphics.Bitmap
import app.common.NetworkUtils2
import app.constant.orderImageToBitmap
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.zenrorix.usecase.LoadSettingTask
import app.order.payment.CreateOrderFromUnpaidUseCase
import app.order.payment.OrderPaymentUseCase
import app.order.payment.OrderPaymentUseCase2
import app.order.payment.PaymentCidBooleanUseCase
import app.order.payment.PaymentOrderUseCase
import app.order.payment.PaymentUseCase
import app.order.payment.QrCodeGenerateUseCase
import app.order.payment.RefundOrderUseCase
import app.order.payment.SetChargingPaymentUseCase
import app.report.SessionState
import app.report.StringUtils
import app.report.TimeUtils
import address.selection.CompactSetting
import app.member.model.OrderMemberData
import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus.STATUS_FAILED
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus.STATUS_INIT
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus.STATUS_NA
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus.STATUS_NETWORK_FAIL
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus.STATUS_PENDING
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus.STATUS_SUCCEEDED
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderRefundType
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus
import com.ixtefen.android.ocha.domain.interactor.order.model.BsCPaymentResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.OnlinePaymentCheckResponseModel
import com.ixtefen.android.ocha.domain.interactor.order.model.Order
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord
import com.ixtefen.android.ocha.domain.interactor.order.model.QRCodeData
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import app.common.Logger2
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.net.SocketTimeoutException
import kotlin.Pair

class AirpayPaymentPresenter(baseView: AirpayQrCodeView) : BasePresenter<AirpayQrCodeView>(baseView) {
    /**
     * Every task field is lateinit and must be assigned before any method here or unsubscribe2
     * runs; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mCheckUnpaidOrderTask: CreateOrderFromUnpaidUseCase
    lateinit var mPrepareEPaymentTask: OrderPaymentUseCase2

    lateinit var mPayOrderTask: OrderPaymentUseCase
    lateinit var mGetQRCodeDynamicTask: PaymentUseCase
    lateinit var mCheckEPaymentStatusTask: PaymentOrderUseCase
    lateinit var mLoadSettingTask: LoadSettingTask
    lateinit var mUpdateChargingEPaymentTask: SetChargingPaymentUseCase
    lateinit var mUpdateUnsavedCartEPaymentTask: PaymentCidBooleanUseCase
    lateinit var mRefundTask: RefundOrderUseCase
    lateinit var mGenerateQRCodeTask: QrCodeGenerateUseCase

    /**
     * Draft of the order being paid. It is replaced by the drafts returned from create, prepare,
     * status and barcode calls, and payWithEPayment clears it to null when it gets no draft or an
     * error.
     */
    var currentOrder: OrderDraft? = null
    /**
     * Server id kept alongside currentOrder, with 0 meaning none. payWithEPayment falls back to it
     * when currentOrder has no order detail.
     */
    var orderServerId: Long = 0
    /**
     * Optional cart passed to the create and prepare tasks. When it is null, their stagingCart is
     * not assigned by these calls.
     */
    var pendingCart: StagingCart? = null

    /**
     * Runs the base presenter's cleanup first, then asks each task listed below to unsubscribe its
     * running request.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        mLoadSettingTask.unsubscribe()
        mPrepareEPaymentTask.unsubscribe()
        mPayOrderTask.unsubscribe()
        mCheckEPaymentStatusTask.unsubscribe()
        mCheckUnpaidOrderTask.unsubscribe()
        mLoadSettingTask.unsubscribe()
        mUpdateChargingEPaymentTask.unsubscribe()
        mUpdateUnsavedCartEPaymentTask.unsubscribe()
        mRefundTask.unsubscribe()
        mGenerateQRCodeTask.unsubscribe()
    }

    /**
     * Checks the barcode (BSC) payment of currentOrder on the server and reports only settled
     * outcomes. Nothing happens when there is no current order or it has no payable BSC method.
     */
    fun checkBscPaymentStatus() {
        currentOrder?.let {
            val orderPaymentType = OrderPaymentType.PAY_AIRPAY_BSC
            val method = it.findPayableMethod(orderPaymentType.id)
                    ?: return
            view?.setLoading(true)
            mCheckEPaymentStatusTask.apply {
                paymentCid = method.clientId
                orderId = currentOrder!!.serverId
                paymentType = orderPaymentType
                executeWithUnsubscribe(object : ProgressSubscriber2<Pair<OnlinePaymentCheckResponseModel?, OrderDraft?>?>() {
                    override fun onNext(pair: Pair<OnlinePaymentCheckResponseModel?, OrderDraft?>?) {
                        var status: Int? = null
                        var message = ""
                        // On success the returned draft replaces currentOrder only when one came
                        // back, and SUCCEEDED is shown with an empty message.
                        if (pair?.first?.status == STATUS_SUCCEEDED.id) {
                            status = STATUS_SUCCEEDED.id
                            if (pair.second != null) {
                                currentOrder = pair.second
                            }
                        } else if (pair?.first?.status != null) {
                            // A pending status leaves status null, so the view only gets
                            // setLoading(false). Any other status is shown with an empty message
                            // if message is empty, the English message in an English locale, or
                            // messageLocalize otherwise.
                            if (pair.first?.status != STATUS_PENDING.id) {
                                status = pair.first?.status
                                message = when {
                                    StringUtils.isEmpty(pair.first?.message) -> ""
                                    DialogHelper2.isEnglishLocale() -> pair.first!!.message
                                    else -> pair.first!!.messageLocalize
                                }
                            }
                        }
                        // A null pair, a null response or a null status also reaches here with
                        // status null and shows nothing.
                        status?.let { view.showErrorMessage(it, message) }
                        view?.setLoading(false)
                    }

                    // Any failure is reported as FAILED with an empty message.
                    override fun onError(throwable: Throwable) {
                        Logger2.e(throwable)
                        view.showErrorMessage(STATUS_FAILED.id, "")
                        view?.setLoading(false)
                    }
                }, true)
            }
        }
    }

    /**
     * Creates or fetches the order for an unpaid amount, then decides whether the view shows a
     * result or hides the QR code. Offline it reports NETWORK_FAIL and touches neither loading nor
     * state.
     */
    fun payWithEPayment(memberData: OrderMemberData?, moneyToPay: BigDecimal,
                        ePaymentType: OrderPaymentType) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            view.showErrorMessage(STATUS_NETWORK_FAIL.id, "")
            return
        }
        view?.setLoading(true)

        // use the current order's server id when there is one, otherwise the saved one
        val idToCheck = if (currentOrder?.detail?.order == null) orderServerId
        else currentOrder!!.detail.order.serverId

        mCheckUnpaidOrderTask.apply {
            orderId = idToCheck
            payableAmount = moneyToPay
            paymentType = ePaymentType
            paymentDetail = memberData
            pendingCart?.let { cart -> stagingCart = cart }
            executeWithUnsubscribe(object : ProgressSubscriber2<OrderDraft?>() {
                override fun onNext(orderDraft: OrderDraft?) {
                    view?.setLoading(false)
                    // A null draft means there is no order to pay. State resets to null and 0 and
                    // the QR is hidden, the same as in onError.
                    if (orderDraft == null) {
                        currentOrder = null
                        orderServerId = 0
                        view.hideQrCode()
                        return
                    }

                    currentOrder = orderDraft
                    orderServerId = orderDraft.detail.order.serverId

                    view.setOrderId(orderServerId)

                    // An order whose status equals the default order status is reported as
                    // SUCCEEDED without looking at its payment methods.
                    if (currentOrder?.status == OrderStatus.ORDER_STATUS_DEFAULT.id) {
                        view.showErrorMessage(STATUS_SUCCEEDED.id, "")
                    } else {
                        val payment = orderDraft.findPayableMethod(ePaymentType.id)
                        // The comparison with false holds only when a method exists and does not
                        // need a retry. That settled method becomes the charging payment and its
                        // status is shown. A missing method or one that needs a retry hides the QR
                        // code.
                        if (payment?.needsRetry() == false) {
                            view.apply {
                                setChargingPayment(payment.clientId)
                                showErrorMessage(payment.paymentStatus, "")
                            }
                        } else {
                            view.hideQrCode()
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                    Logger2.e(throwable)
                    view?.setLoading(false)
                    currentOrder = null
                    orderServerId = 0
                    view.hideQrCode()
                }
            }, true)
        }
    }

    /**
     * Fetches dynamic QR data for the CSB dynamic method of currentOrder, sending the method's
     * client id as orderId and its moneyToPay as amount. Without a current order nothing happens.
     */
    fun requestDynamicQrCode() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            view.showErrorMessage(STATUS_NETWORK_FAIL.id, "")
            return
        }
        currentOrder?.let { orderDraft ->
            val payment = orderDraft.findPayableMethod(OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id)
            val status = if (payment == null) {
                DialogHelper2.showToast("no payment methods, something went wrong....")
                return
            } else payment.paymentStatus

            // Only INIT or PENDING may get a QR code. Any other status, such as SUCCEEDED or
            // FAILED, is shown as it is and no request is made.
            if (status != STATUS_INIT.id && status != STATUS_PENDING.id) {
                view.showErrorMessage(status, "")
                return
            }

            view.setLoading(true)
            mGetQRCodeDynamicTask.orderId = payment.clientId
            mGetQRCodeDynamicTask.amount = payment.moneyToPay
            // This task is started with execute, while the other tasks here use
            // executeWithUnsubscribe.
            mGetQRCodeDynamicTask.execute(object : ProgressSubscriber2<QRCodeData?>() {
                override fun onNext(qrCodeData: QRCodeData?) {
                    view.setLoading(false)
                    if (qrCodeData == null) {
                        view.showErrorMessage(STATUS_FAILED.id, "")
                    } else {
                        view.setQRCodeDynamic(qrCodeData)
                    }
                }

                override fun onError(throwable: Throwable) {
                    Logger2.e(throwable)
                    view.setLoading(false)
                    // A socket timeout maps to NETWORK_FAIL and every other error maps to NA.
                    if (throwable is SocketTimeoutException) view.showErrorMessage(STATUS_NETWORK_FAIL.id, "")
                    else view.showErrorMessage(STATUS_NA.id, "")
                }
            })
        }
    }

    /**
     * Pays the BSC method of currentOrder with the scanned customer code, sent as remark. Offline
     * it shows a network toast instead of a status on the view.
     */
    fun payWithBarcode(code: String) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network)
            return
        }

        currentOrder?.let { orderDraft ->
            val payment = orderDraft.findPayableMethod(OrderPaymentType.PAY_AIRPAY_BSC.id)
            val status = if (payment != null) {
                payment.paymentStatus
            } else {
                DialogHelper2.showToast("no payment methods, something went wrong....")
                return
            }

            // only a payment that is still in its initial state can be paid
            if (status == STATUS_INIT.id) {
                // loading is not turned on here
                mPayOrderTask.apply {
                    orderId = currentOrder!!.serverId
                    remark = code
                    paymentRequest = payment
                    executeWithUnsubscribe(object : ProgressSubscriber2<Pair<BsCPaymentResponseModel?, OrderDraft?>?>() {
                        override fun onNext(pair: Pair<BsCPaymentResponseModel?, OrderDraft?>?) {
                            // A returned draft replaces currentOrder even when the payment did not
                            // succeed, so later calls work with the server's updated methods.
                            if (pair?.second != null) {
                                currentOrder = pair.second
                            }
                            var message: String
                            // The message is chosen as in checkBscPaymentStatus: empty, English in
                            // an English locale, otherwise messageLocalize.
                            if (StringUtils.isEmpty(pair?.first?.message)) {
                                message = ""
                            } else {
                                message = if (DialogHelper2.isEnglishLocale()) pair?.first?.message!!
                                else pair?.first?.messageLocalize!!
                            }

                            // A missing pair or status defaults to FAILED, so every onNext ends
                            // with one showErrorMessage call.
                            val status = pair?.first?.status ?: STATUS_FAILED.id
                            view.showErrorMessage(status, message)
                        }

                        override fun onError(throwable: Throwable) {
                            Logger2.e(throwable)
                            // A timeout maps to NETWORK_FAIL. Other errors are reported as FAILED
                            // with the exception's message, or with an empty message when it has
                            // none.
                            if (throwable is SocketTimeoutException) view.showErrorMessage(STATUS_NETWORK_FAIL.id, "")
                            else view.showErrorMessage(STATUS_FAILED.id, throwable.message ?: "")
                        }
                    }, true)
                }
            } else {
                // A status other than INIT is shown directly and no payment request is sent.
                view.showErrorMessage(status, "")
                return
            }
        }
    }

    /**
     * Sets up the prepare task to work on the existing draft (newOrder = false, pendingOrder =
     * currentOrder) or to create a new order when currentOrder is null, then sends amount, type
     * and customer.
     */
    fun prepareEPayment(totalAmount: BigDecimal, ePaymentType: OrderPaymentType, memberData: OrderMemberData?) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            view.showErrorMessage(STATUS_NETWORK_FAIL.id, "")
            return
        }
        view.setLoading(true)
        currentOrder?.let {
            mPrepareEPaymentTask.newOrder = false
            mPrepareEPaymentTask.pendingOrder = it
        } ?: run { mPrepareEPaymentTask.newOrder = true }
        mPrepareEPaymentTask.apply {
            amount = totalAmount
            paymentType = ePaymentType
            customer = memberData
            pendingCart?.let { cart -> stagingCart = cart }
            executeWithUnsubscribe(object : ProgressSubscriber2<OrderDraft?>() {
                override fun onNext(orderDraft: OrderDraft?) {
                    view.setLoading(false)
                    // A null draft only clears loading, and the state and view stay as they were.
                    orderDraft?.let {
                        currentOrder = it

                        orderServerId = it.detail.order.serverId

                        view.setOrderId(orderServerId)

                        val methodServerId = it.findPayableMethod(ePaymentType.id)
                        methodServerId?.let { payment ->
                            if (!payment.needsRetry()) {
                                view.showErrorMessage(payment.paymentStatus, "")
                            } else {
                                mUpdateChargingEPaymentTask.paymentCid = payment.clientId
                                mUpdateChargingEPaymentTask.executeOnEmptySubscriber()
                                if (StringUtils.isEmpty(it.cartCid)) {
                                    mUpdateUnsavedCartEPaymentTask.paymentCid = payment.clientId
                                    mUpdateUnsavedCartEPaymentTask.executeOnEmptySubscriber()
                                }
                                view.showQrLoading()
                            }
                            // In both branches the view is told which payment is charging.
                            view.setChargingPayment(payment.clientId)
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                    view.setLoading(false)
                    Logger2.e(throwable)
                    if (throwable is SocketTimeoutException) view.showErrorMessage(STATUS_NETWORK_FAIL.id, "")
                    else view.showErrorMessage(STATUS_NA.id, "")
                }
            }, true)
        }
    }

    /**
     * Builds a QR image of size 120 on small screens or 150 otherwise, optionally with a logo,
     * then shows the image and the order info.
     */
    fun generateQrCode(qrCode: String, bitmap: Bitmap?) {
        view?.setLoading(true)
        mGenerateQRCodeTask.apply {
            qrContent = qrCode
            qrCodeSize = (if (CommonHelper.isSmallScreen(OchaApp.getInstance().applicationContext)) 120 else 150)
            if (bitmap != null) {
                // the logo is scaled down to at most 30 px wide
                val bitmpLogo = bitmap.let {
                    if (it.width > 30) {
                        // Example: a 120x80 logo gives scale 30/120 = 0.25 and a 30x20 copy. A
                        // logo 30 wide or narrower is used unchanged.
                        val scale = 30.0f / it.width
                        Bitmap.createScaledBitmap(bitmap, 30, (bitmap.height * scale).toInt(), true)
                    } else {
                        it
                    }
                }
                val stream = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument 0 does not degrade the logo. The bytes
                // and the logo's size are wrapped in an Order used as qrContainer.
                bitmpLogo.compress(Bitmap.CompressFormat.PNG, 0, stream)
                val order = Order(stream.toByteArray(), bitmpLogo.width, bitmpLogo.height)
                qrContainer = order
            }
            executeWithUnsubscribe(object : ProgressSubscriber2<Order?>() {
                override fun onNext(order: Order?) {
                    view?.setLoading(false)
                    // A null result only clears loading. The image and the order info both come
                    // from the same result.
                    if (order != null) {
                        view?.showQrImage(orderImageToBitmap(order))
                        view?.showOrderInfo(order)
                    }
                }

                // Errors only clear loading, with no message or log.
                override fun onError(throwable: Throwable) {
                    view?.setLoading(false)
                }
            }, true)
        }
    }

    /**
     * Refunds the BSC payment of currentOrder with syncToServer = false, and on success or failure
     * tells the view the QR has expired. Offline it shows NETWORK_FAIL and stops loading instead,
     * and with no BSC payment it only calls onQrExpired.
     */
    fun refundEPayment() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            view.showErrorMessage(STATUS_NETWORK_FAIL.id, "")
            view.setLoading(false)
            return
        }
        val payment = currentOrder?.findPayment(OrderPaymentType.PAY_AIRPAY_BSC.id)
        if (payment == null) {
            view.onQrExpired()
            return
        }
        view.setLoading(true)

        mRefundTask.apply {
            order = currentOrder
            syncToServer = false
            // An existing pending refund record is reused unchanged. Otherwise a new REFUND_OTHER
            // record refunds moneyToPay plus moneyTips, e.g. 100 plus a tip of 5 refunds 105.
            var record = currentOrder!!.detail.pendingRefund
            if (record == null) {
                record = OrderRefundRecord()
                record.orderId = currentOrder!!.clientId
                record.paymentId = payment.clientId
                // methodCid stays unset when the order has no payable BSC method.
                currentOrder?.findPayableMethod(OrderPaymentType.PAY_AIRPAY_BSC.id)?.let { method -> record.methodCid = method.clientId }
                record.type = OrderRefundType.REFUND_OTHER.id
                record.clientTime = TimeUtils.currentTimeSeconds()
                record.uid = SessionState.getShopId()
                record.deviceId = SessionState.getCompanyId()
                record.refundedValue = payment.moneyToPay.add(payment.moneyTips)
                record.paymentType = OrderPaymentType.PAY_AIRPAY_BSC.id
                record.reason = AirpayIconHelper.getString(OchaApp.getInstance().context, R.string.oc_label_cancel_e_wallet)
            }

            refundRequest = record
            executeWithUnsubscribe(object : ProgressSubscriber2<OrderDraft?>() {
                override fun onNext(orderDraft: OrderDraft?) {
                    view.setLoading(false)
                    view.onQrExpired()
                }

                override fun onError(throwable: Throwable) {
                    view.setLoading(false)
                    view.onQrExpired()
                }
            }, true)
        }
    }


    /**
     * Shows the shop profile name through showQrCodeUrl. A null setting or an empty name leaves
     * the view unchanged.
     */
    fun loadShopName() {
        mLoadSettingTask.executeWithUnsubscribe(object : ProgressSubscriber2<CompactSetting?>() {
            override fun onNext(setting: CompactSetting?) {
                if (setting == null || StringUtils.isEmpty(setting.shopProfile.name)) {
                    return
                }
                view.showQrCodeUrl(setting.shopProfile.name)
            }
        }, true)
    }
}
