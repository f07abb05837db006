/*
 * Implements PosRepository for a device that sends its work to a host over a TCP client, wrapping
 * each host request in an RxJava Observable that logs failures and often reduces the reply to a
 * Boolean success flag. The connected flag, address, port and host name are shared state:
 * connectToHost sets them, reconnect and disconnectHost clear only the flag, and isConnected,
 * isMaster and isPrinterReady read them. The lateinit tcpClient is assigned only by a successful
 * connect, so calls that use it directly need that first. Failed kitchen print calls act on the
 * local HostPrintQueue when isConnected is false, and ask the host otherwise. Connection status
 * comes from LoginEvent messages on the event bus.
 */
package app.host

import app.common.CryptoUtil
import app.common.NetworkUtils2

import app.eventbinding.EventBus
import app.common.Logger2
import app.model.holder.LoginEvent
import app.network2.HostTcpClient
import app.network.dto.LoginSession
import app.network.dto.OrderSnapshot
import app.network.dto.PasswordSalt
import app.pos.PosRepository
import app.printing2.PrinterJob
import app.printing3.HostPrintQueue
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListWithReceiptCount
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ixtefen.android.ocha.domain.interactor.printer.model.KitchenPrintTaskRequest
import com.ixtefen.android.ocha.domain.interactor.printer.model.toPrintCart
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus
import host.model.HostDeviceList
import java.util.Collections
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

/** The host's failed kitchen jobs as the print queue lists them, each with the printers it failed on. */
fun HostPrintQueue.failedPrintRequests(): List<KitchenPrintTaskRequest> =
    pendingJobs.map { it.job.toPrintCart(it.failedPrinters?.map { printer -> printer.clientId }) }

/** Queues the failed jobs with these ids again, their tries counted anew. */
fun HostPrintQueue.retryFailedJobs(ids: List<String>?) =
    pollJobsByIds(ids)?.forEach { it.resetRetryCount(); enqueue(it) }

class HostConnection(private val eventBus: EventBus) : PosRepository {

    /**
     * Assigned only in connectToHost after connect returns; reading it earlier throws
     * UninitializedPropertyAccessException, so isConnected and isMaster check connected first to
     * short-circuit.
     */
    private lateinit var tcpClient: HostTcpClient
    /**
     * Set true only after a successful connect and cleared by reconnect and disconnectHost; it is
     * combined with the client's own socket state wherever connection matters.
     */
    private var connected = false
    /**
     * Kept after a disconnect, so isMaster and isPrinterReady can still compare against the last
     * host address.
     */
    private var connectedIp: String? = null
    private var hostName: String? = null
    /**
     * Starts with the value from NetworkUtils2.getDefaultHostPort() and is replaced by the real port
     * on each successful connect. getHostPort returns this field as it stands.
     */
    private var port: Int = NetworkUtils2.getDefaultHostPort()

    /**
     * Only forwards the request; none of the local connection fields change here.
     */
    override fun requestShutdown(clearIp: Boolean): Observable<Int> =
        tcpClient.requestShutdown(clearIp)
            .doOnError { Logger2.error("Shut Down Host Server Can't Send command to host server... $it") }

    override fun getHostPort(): Int = port

    /**
     * Deferred: nothing closes until a subscriber arrives, and each subscription runs
     * disconnectHost again.
     */
    override fun disconnect(): Observable<Boolean> =
            Observable.fromCallable { disconnectHost() }

    /**
     * A new key comes from CryptoUtil.generate128Key on every call and is sent with the login
     * request.
     */
    override fun loginWithShopMobile(mobile: String, userName: String, userServerId: Long): Observable<PasswordSalt?> =
            tcpClient.loginWithShopMobile(mobile, userName, CryptoUtil.generate128Key(), userServerId)
                .doOnError { Logger2.error("prepare login Can't Connect to host server") }

    override fun loginWithPasswordHash(password: String, isTokenLogin: Boolean, isHexPassword: Boolean, salt: String?): Observable<LoginSession?> =
        tcpClient.login(password, isTokenLogin, isHexPassword, salt)
            .doOnError { Logger2.error("login with password Can't Connect to host server... $it") }

    override fun loginWithToken(userName: String, tokenId: Long, tokenString: String, userServerId: Long): Observable<PasswordSalt?> =
        tcpClient.loginWithToken(userName, tokenId, tokenString, userServerId, CryptoUtil.generate128Key())
            .doOnError { Logger2.error("login with token Can't Connect to host server... $it") }

    /**
     * Both conditions must hold; a true flag with a dropped socket reports false.
     */
    override fun isConnected(): Boolean = connected && tcpClient.isConnected()

    override fun isMaster(): Boolean = connected && !tcpClient.isConnected() && !connectedIp.isNullOrEmpty()

    override fun getHostIp(): String? = connectedIp

    override fun getHostName(): String? = hostName

    /**
     * Wraps the single bundle in a one-element list so it uses the same updateOrders request as
     * createInvoice.
     */
    override fun createOrder(orderDataPack: OrderBundle, receiptCount: Int): Observable<OrderPackResponse?> =
        tcpClient.updateOrders(Collections.singletonList(orderDataPack), receiptCount)
            .doOnError { Logger2.error("updateOrder Can't Send command to host server... $it") }

    override fun createInvoice(orderPacks: List<OrderBundle>, receiptCount: Int): Observable<OrderPackResponse?> =
            tcpClient.updateOrders(orderPacks, receiptCount)
                .doOnError { Logger2.error("updateOrders Can't Send command to host server... $it") }

    override fun createOrderWithCartUpdate(orderDataPack: OrderBundle, itemList: List<CartAddOn>?, receiptCount: Int, neverPrintKitchenCart: Boolean, forcePreventDefaultKitchenCart: Boolean): Observable<OrderSnapshot?> =
            tcpClient.createOrder(orderDataPack, itemList, receiptCount, neverPrintKitchenCart, forcePreventDefaultKitchenCart)
            .doOnError { Logger2.error("createOrderWithCartUpdate Can't Send command to host server... $it") }

    override fun updateOrder(taxInvoice: TaxInvoice): Observable<OrderInvoicePrint?> =
            tcpClient.updateTaxInvoice(taxInvoice)
            .map {
                // Only a non-null reply with isSuccess false becomes an error; a null reply passes
                // through as null.
                if (it != null && !it.isSuccess) {
                    Logger2.error("Update tax invoice failed: ${it.errorCode}, ${it.errorMessage}")
                    // Throwing inside map turns into onError, so the doOnError below also logs
                    // this case.
                    throw HostErrorException(it.errorCode, it.errorMessage)
                }
                it
            }
            .doOnError { Logger2.error("asyncUpdateTaxInvoice Can't Send command to host server... $it") }

    override fun getConnectedDevices(): Observable<HostDeviceList?> =
        tcpClient.getConnectedDeviceCount()
            .map { it }
            .doOnError { Logger2.error("getConnectedDevice Can't Send command to host server... $it") }

    /**
     * Each subscriber gets its own event bus subscription, and LATEST keeps only the newest status
     * when the consumer falls behind.
     */
    override fun observeConnectionStatus(): Observable<HostConnectionStatus> =
            Observable.create<HostConnectionStatus>({ emitter ->
                val subscription: Subscription = eventBus.subscribe(LoginEvent::class.java,
                        object : Subscriber<LoginEvent>() {
                            // Completion from the bus is not forwarded, so this stream ends only
                            // on error or cancellation.
                            override fun onCompleted() {}

                            override fun onError(e: Throwable) {
                                Logger2.errorThrowable(e)
                                emitter.onError(e)
                            }

                            override fun onNext(event: LoginEvent?) {
                                // Null events are dropped instead of emitted.
                                if (event != null) {
                                    emitter.onNext(event.status)
                                }
                            }
                        })
                // Removes the bus subscriber once downstream unsubscribes, so repeated observers
                // do not pile up on the bus.
                emitter.setCancellation {
                    eventBus.unsubscribe(LoginEvent::class.java, subscription)
                }
    }, Emitter.BackpressureMode.LATEST)

    override fun validateCarts(list: List<Cart>?): Observable<Boolean> =
            list?.let {
                tcpClient.updateCarts(it)
                    .map { response -> response?.isSuccess ?: false }
                    .doOnError { Logger2.error("syncCarts Can't Send command to host server... $it") }
            } ?: Observable.just(false)

    /**
     * Deferred like disconnect; each subscription runs a full connect attempt.
     */
    override fun connect(ip: String, port: Int, hostName: String?): Observable<Boolean> =
            Observable.fromCallable { connectToHost(ip, port, hostName) }

    /**
     * Clears the local flag before closing the socket, so isConnected turns false at once. The
     * stored address, port and host name are kept.
     */
    override fun reconnect() {
        connected = false
        // Passes false, the same argument disconnectHost uses.
        tcpClient.disconnect(false)
    }

    /**
     * Null or empty ids count as success without contacting the host, so callers get true when
     * there is nothing to retry.
     */
    override fun retryFailedPrints(jobIds: List<String>?): Observable<Boolean> =
        if (jobIds.isNullOrEmpty()) Observable.just(true)
        else if (!isConnected()) Observable.fromCallable {
            // not a host's client: the failed jobs are this device's own; queue them again
            HostPrintQueue.getInstance().retryFailedJobs(jobIds)
            // Returns true whether or not any ids matched, since a null result from pollJobsByIds
            // just skips the forEach.
            true
        }
        else tcpClient.retryFailedPrints(jobIds)
            .map {
                // -404 only stands in for the error code in the log when the reply is null.
                Logger2.debug("[Printer Log]", "retryFailedHostKitchenPrint receive reply from host server: ${it?.errorCode ?: -404}")
                // A null reply counts as failure.
                it?.isSuccess ?: false
            }
            .doOnError { Logger2.error("[Printer Log]", "retryFailedHostKitchenPrint Can't Send command to host server... $it") }

    /**
     * Not connected to a host: the list is built from this device's own print queue; otherwise it
     * is the host's printList, which may be null.
     */
    override fun getFailedPrints(): Observable<List<KitchenPrintTaskRequest>?> =
        if (!isConnected()) Observable.fromCallable { HostPrintQueue.getInstance().failedPrintRequests() }
        else tcpClient.getFailedPrints()
                    .map {
                        // Size logs as -1 when the reply or its list is null.
                        Logger2.debug("[Printer Log]", "getFailedHostKitchenPrint receive reply from host server: ${it?.errorCode ?: -404}  size: ${it?.printList?.size ?: -1}")
                        it?.printList
                    }
                    .doOnError { Logger2.error("[Printer Log]", "getFailedHostKitchenPrint Can't Send command to host server... $it") }

    override fun printKitchenCart(printerJob: PrinterJob?): Observable<Boolean> =
            printerJob?.let {
                tcpClient.printKitchenCart(it)
                    .map { response ->
                        Logger2.info("[Printer Log]", "hostKitchenPrinting receive reply from host server: ${response?.errorCode ?: -404}")
                        response?.isSuccess ?: false
                    }
                    .doOnError { Logger2.error("[Printer Log]", "hostKitchenPrinting Can't Send command to host server... $it") }
            } ?: Observable.just(false)

    /**
     * True only while connected and this device's local IP equals the stored host address.
     */
    override fun hasPendingSync(): Boolean = isConnected() && isPrinterReady()

    override fun isPrinterReady(): Boolean {
        // Does not check the connected flag, and connectedIp survives a disconnect, so this can
        // still return true after disconnecting.
        val localIp = NetworkUtils2.getLocalIpAddress()
        return localIp != null && localIp == connectedIp
    }

    override fun syncOrders(list: List<Long>?): Observable<Boolean> =
            list?.let {
                tcpClient.syncOrder(it)
                    .map { response -> response?.isSuccess ?: false }
                    .doOnError { Logger2.error("syncOrders Can't Send command to host server... $it") }
            } ?: Observable.just(false)

    override fun syncCart(id: Long): Observable<Boolean> =
            tcpClient.syncCart(id)
                    .map { it?.isSuccess ?: false }
                    .doOnError { Logger2.error("syncCartRemoteData Can't Send command to host server... $it") }

    override fun getOrdersByIds(ids: List<Long>): Observable<OrderPackResponse?> =
        tcpClient.getOrderDetails(ids.toLongArray())
             .doOnError { Logger2.error("getOrderDetail Can't Send command to host server... $it") }

    override fun getOrderIds(id: Long): Observable<OrderListWithReceiptCount?> =
            tcpClient.getOrderIds(id)
             .doOnError { Logger2.error("getOrderIds Can't Send command to host server... $it") }

    override fun loadCartItemsByIds(idList: List<Long>): Observable<List<CartDetail>?> =
            tcpClient.getCartDetails(idList.toLongArray())
                    .map { it?.cartPacks }
                    .doOnError { Logger2.error("get Cart Details Can't Connect to host server... $it") }

    override fun listCarts(): Observable<List<Cart>?> =
            tcpClient.getCartIds()
                    .map { it?.cartList }
                    .doOnError { Logger2.error("get CartIds Can't Connect to host server... $it") }

    override fun updateCarts(cartList: List<Cart>): Observable<List<CartDetail>?> =
        tcpClient.updateCart(cartList)
            .map {
                // A null reply maps to a null list; a successful one to its cartPacks; anything
                // else becomes a HostErrorException and reaches onError.
                if (it == null) null
                else if (it.isSuccess) it.cartPacks
                else {
                    Logger2.error("create or Update Cart failed: ${it.errorCode}, ${it.errorMessage}")
                    throw HostErrorException(it.errorCode, it.errorMessage)
                }
            }
            .doOnError { Logger2.error("create or Update Cart Can't Connect to host server... $it") }

    override fun discardFailedPrints(list: List<String>?): Observable<Boolean> =
        if (list.isNullOrEmpty()) Observable.just(true)
        else if (!isConnected()) Observable.fromCallable { HostPrintQueue.getInstance().removeJobs(list); true }
        else tcpClient.discardFailedHostPrint(list)
            .map {
                Logger2.debug("[Printer Log]", "discardFailedHostKitchenPrint receive reply from host server: ${it?.errorCode ?: -404}")
                it?.isSuccess ?: false
            }
            .doOnError { Logger2.error("[Printer Log]", "discardFailedHostKitchenPrint Can't Send command to host server... $it") }


    /**
     * Runs inside Observable.fromCallable, so an exception from prepareSocket or connect reaches
     * the subscriber as onError. The fields below are assigned only after connect returns, so a
     * failed attempt leaves the previous client, address, port and host name in place.
     */
    private fun connectToHost(ip: String, p: Int, t: String?): Boolean {
        // Address and event bus are set on the client before prepareSocket and connect, which run
        // in that order.
        val client = HostTcpClient.getInstance()
        client.setServerAddress(ip, p)
        client.setEventBus(eventBus)
        client.prepareSocket()
        client.connect()
        // State is stored only here, after connect has returned without throwing.
        tcpClient = client
        connected = true
        connectedIp = ip
        port = p
        hostName = t
        return true
    }

    /**
     * Same steps as reconnect, with a true result for the Observable; address, port and host name
     * stay stored.
     */
    private fun disconnectHost(): Boolean {
        connected = false
        tcpClient.disconnect(false)
        return true
    }
}
