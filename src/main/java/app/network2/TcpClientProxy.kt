/*
 * Listens to push packets from HostTcpClient and routes each by its command. start subscribes to
 * observePushes, drops packets without a body and hands the rest to handleServerPush. That method
 * parses the JSON body with gson and then does one of three things. It forwards data to the cart
 * or order stores when they implement CartView or OrderView, posts a logout ObjectRule on the
 * event bus, or sets the blocking-session flag. The subscription lives in the companion object, so
 * every instance shares it: start on any instance cancels the previous listener, and stop on any
 * instance ends it.
 */
package app.network2

import app.cart3.CartRepository
import app.common.NetworkUtils2
import app.eventbinding.EventBus
import app.common.Logger2
import app.model.holder.ObjectRule
import app.order2.OrderDataStore
import app.base.BaseResponse2
import app.payload.OrderPackResponse
import app.pos.CartView
import app.pos.Lifecycle
import app.pos.OrderView
import app.report.AppLog
import schedulers.MainSchedulerProvider
import app.task.BaseTask
import app.network.dto.CartUpdatedRequest
import app.network.dto.CheckoutRequest
import app.network.dto.DeviceLogoutInfo
import cart.CartPackSyncResponse
import cart.CartPacksResponse
import com.google.gson.Gson
import host.protocol.CommandNames
import host.protocol.PacketHeader
import rx.Observable
import rx.Subscription

class TcpClientProxy(
    private val cartDataStore: CartRepository,
    private val orderDataStore: OrderDataStore,
    private val eventBus: EventBus,
    private val gson: Gson
) : Lifecycle {

    companion object {
        private var subscription: Subscription? = null
    }

    /**
     * Returns true for every recognised command, even when the body has no list, or a store lacks
     * the view interface and nothing is shown. A null packet or an unknown command falls to the
     * else branch and returns false.
     */
    private fun handleServerPush(useCase: TcpClientProxy, response: PacketHeader?): Boolean {
        // 处理Server推送消息...
        when (response?.packetHeader?.command) {
            CommandNames.PUSH_CART_UPDATE -> {
                val cartResponse = useCase.gson.fromJson(response.packetBody, CartPacksResponse::class.java)
                AppLog.info(" [TCPClientProxy] onServerPush receive host CART Update Push... ${response.packetBody}")
                // The handler casts cartDataStore to CartView, which is why the type check is
                // needed. fromCallable has no scheduler, so the handler runs on the thread that
                // delivers the push. An exception there goes to BaseTask.EMPTY_SUBSCRIBER, not to
                // the catch in start.
                if (cartResponse.cartPacks != null && useCase.cartDataStore is CartView) {
                    Observable.fromCallable {
                        handleCartUpdate(useCase, cartResponse)
                    }.take(1).subscribe(BaseTask.EMPTY_SUBSCRIBER)
                }
                return true
            }

            CommandNames.PUSH_CART_SYNC_DONE -> {
                AppLog.info(" [TCPClientProxy] onServerPush receive host CART Sync Done Push... ${response.packetBody}")
                val orderPacksResponse = useCase.gson.fromJson(response.packetBody, CartPackSyncResponse::class.java)
                if (orderPacksResponse.cartPacks != null && useCase.cartDataStore is CartView) {
                    Observable.fromCallable {
                        handleJalraTroDone(useCase, orderPacksResponse)
                    }.take(1).subscribe(BaseTask.EMPTY_SUBSCRIBER)
                }
                return true
            }

            CommandNames.PUSH_CARTS_UPDATED -> {
                AppLog.info(" [TCPClientProxy] onServerPush receive host CART updated from Server Push... ${response.packetBody}")
                val cartPackResponse = useCase.gson.fromJson(response.packetBody, CartUpdatedRequest::class.java)
                if (cartPackResponse.carts != null && useCase.cartDataStore is CartView) {
                    Observable.fromCallable {
                        handleCartUpdated(useCase, cartPackResponse)
                    }.take(1).subscribe(BaseTask.EMPTY_SUBSCRIBER)
                }
                return true
            }

            CommandNames.SHUTDOWN -> {
                val respData = useCase.gson.fromJson(response.packetBody, DeviceLogoutInfo::class.java)
                Logger2.info(" [TCPClientProxy] onServerPush receive host[${respData.deviceName}] going to SHUT DOWN !! Push...caused by logout: [${respData.fromLogout}]. ")
                // When fromLogout is true the rule carries the device name through LOGOUT_FOR;
                // otherwise a plain LOGOUT() is posted.
                Observable.just(
                    if (respData.fromLogout) {
                        ObjectRule.LOGOUT_FOR(respData.deviceName)
                    } else {
                        ObjectRule.LOGOUT()
                    }
                ).map {
                    postLogoutEvent(useCase, it)
                }.take(1).subscribe(BaseTask.EMPTY_SUBSCRIBER)
                return true
            }

            // Recognised but only logged, so it returns true and does nothing else.
            CommandNames.PUSH_TABLE_OCCUPY -> {
                Logger2.debug(" [TCPClientProxy] onServerPush receive host TABLE OCCUPY Update Push...")
                return true
            }

            CommandNames.PUSH_BLOCK_SESSION -> {
                AppLog.info(" [TCPClientProxy] onServerPush receive host Blocking Session Error Push...")
                val resp = useCase.gson.fromJson(response.packetBody, BaseResponse2::class.java)
                // An errorCode of 0 turns the blocking-session flag on. Any other code, or a body
                // that parses to null, turns it off.
                if (resp?.errorCode == 0) {
                    NetworkUtils2.setBlockingSessionError(true)
                } else {
                    NetworkUtils2.setBlockingSessionError(false)
                }
                return true
            }

            CommandNames.PUSH_CREATE_ORDER_WITH_CART -> {
                val resp = useCase.gson.fromJson(response.packetBody, CheckoutRequest::class.java)
                AppLog.info(" [TCPClientProxy] onServerPush receive host Atomic CreateOrderWithCart Update Push...  ${resp.receiptCount}, ${response.packetBody}")

                // Both stores must implement their view interfaces, because the handler shows the
                // cart through CartView and then saves the receipt count on orderDataStore.
                if (resp.cart != null && useCase.cartDataStore is CartView && useCase.orderDataStore is OrderView) {
                    Observable.fromCallable {
                        handleAtomicOrderUpdate(useCase, resp)
                    }.take(1).subscribe(BaseTask.EMPTY_SUBSCRIBER)
                }
                return true
            }

            CommandNames.PUSH_ORDER_UPDATE -> {
                val orderPacksResponse = useCase.gson.fromJson(response.packetBody, OrderPackResponse::class.java)
                AppLog.info(" [TCPClientProxy] onServerPush receive host ORDER Update Push... ${response.packetBody}")
                if (orderPacksResponse.orderPacks != null && useCase.orderDataStore is OrderView) {
                    Observable.fromCallable {
                        handleOrderUpdate(useCase, orderPacksResponse)
                    }.take(1).subscribe(BaseTask.EMPTY_SUBSCRIBER)
                }
                return true
            }

            else -> {
                Logger2.debug(" [TCPClientProxy] onServerPush with Invalid push msg, drop it...")
                return false
            }
        }
    }

    private fun postLogoutEvent(
        useCase: TcpClientProxy,
        objectRule: ObjectRule
    ): Boolean {
        useCase.eventBus.post(objectRule)
        return true
    }

    private fun handleCartUpdate(
        useCase: TcpClientProxy,
        cartResponse: CartPacksResponse
    ) {
        val cartView = useCase.cartDataStore as CartView
        cartView.showCartItems(cartResponse.cartPacks)
    }

    private fun handleJalraTroDone(
        useCase: TcpClientProxy,
        orderPacksResponse: CartPackSyncResponse
    ) {
        val orderView = useCase.cartDataStore as CartView
        orderView.showUpdatedItems(orderPacksResponse.cartPacks)
    }

    private fun handleCartUpdated(
        useCase: TcpClientProxy,
        cartPackResponse: CartUpdatedRequest
    ) {
        val orderView = useCase.cartDataStore as CartView
        orderView.showCarts(cartPackResponse.carts)
    }

    private fun handleAtomicOrderUpdate(
        useCase: TcpClientProxy,
        resp: CheckoutRequest
    ) {
        val orderView = useCase.cartDataStore as CartView
        // The single pushed cart goes through the same showCartItems call as a pack list. The !!
        // relies on the null check made before dispatch.
        orderView.showCartItems(listOf(resp.cart!!))
        useCase.orderDataStore.saveCurrentReceiptCount(resp.receiptCount)
    }

    private fun handleOrderUpdate(
        useCase: TcpClientProxy,
        orderPacksResponse: OrderPackResponse
    ) {
        val orderView = useCase.orderDataStore as OrderView
        orderView.showOrders(orderPacksResponse.orderPacks)
        // A missing receiptCount is saved as 0.
        useCase.orderDataStore.saveCurrentReceiptCount(orderPacksResponse.receiptCount ?: 0)
    }

    private fun logPushDone(done: Boolean) {
        Logger2.debug("OnReceivePush done ! $done")
    }

    private fun logPushError(it: Throwable) {
        Logger2.error(it)
    }

    /**
     * Every error maps to false, which keeps the stream's Boolean type so logPushDone can report
     * it.
     */
    private fun pushErrorFallback(it: Throwable): Boolean {
        return false
    }

    /**
     * Returns null when the response, its packet or the packet body is missing. handleServerPush
     * then takes its else branch and returns false.
     */
    private fun extractPushPayload(response: ServerResponse?): PacketHeader? {
        return response?.packet?.takeIf { it.packetBody != null }
    }

    override fun start() {
        // Cancelling first means a repeated start does not leave two listeners on the push stream.
        subscription?.unsubscribe()
        val useCase = this

        subscription = HostTcpClient.getInstance().observePushes()
            .subscribeOn(MainSchedulerProvider.io())
            .map {
                extractPushPayload(it)
            }
            .map { packetEntity ->
                try {
                    handleServerPush(useCase, packetEntity)
                } catch (e: Exception) {
                    logPushError(e)
                    pushErrorFallback(e)
                }
            }
            .onErrorReturn {
                pushErrorFallback(it)
            }
            .subscribe({
                logPushDone(it)
            }, {
                logPushError(it)
            })
    }

    override fun stop() {
        // Because the subscription is shared, this also ends a listener started through another
        // instance.
        subscription?.unsubscribe()
    }
}
