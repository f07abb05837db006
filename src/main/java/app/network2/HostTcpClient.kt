/*
 * Runs a single shared TCP client for a host device. A request is built by SlaveProtocol, placed
 * in requestQueue (which getData drains), and answered through one BehaviorSubject that
 * onServerResponse and onServerPush feed. Setup must happen in order: setServerAddress if needed,
 * then prepareSocket to open the socket, then connect to start the reader and writer threads.
 * After that comes prepareLogin (directly or through loginWithToken or loginWithShopMobile),
 * followed by login, which stores the session key that every other request needs. Each request
 * draws a fresh id from CryptoUtil.nextRequestId and waits for the reply carrying that id, while
 * server pushes are published under one fixed id. A login whose reply has a tokenModel starts a
 * periodic heartbeat, and disconnect stops the threads, the heartbeat and the keys together.
 */
package app.network2

import app.base.BaseResponse2
import app.bytes.ByteHelper
import app.bytes.ThrowingFactory
import app.common.Logger2
import app.common.NetworkUtils2
import app.common.CryptoUtil

import app.eventbinding.EventBus
import app.io.IoUtils
import app.model.holder.LoginEvent
import app.network.dto.GetHostKitchenFailedPrintResponse
import app.network.dto.LoginSession
import app.network.dto.OrderSnapshot
import app.network.dto.PasswordSalt
import app.network.dto.UserAccount
import app.printing2.PrinterJob
import app.report.AppLog
import app.report.SessionState
import schedulers.MainSchedulerProvider
import cart.CartListResponse
import cart.CartPackSyncResponse
import com.ixtefen.android.ocha.domain.exception.HostErrorException
import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListWithReceiptCount
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus
import com.google.gson.Gson
import host.model.HostDeviceList
import host.protocol.CommandNames
import host.protocol.PacketHeader
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import rx.BackpressureOverflow
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject

class HostTcpClient private constructor(private var serverHost: String, private var serverPort: Int) {

    /**
     * Created in prepareSocket for the resolved target address; the socket it creates is the one
     * connect later wraps in buffered streams.
     */
    private var socketFactory: ThrowingFactory<out Socket?, out Exception?>? = null
    private var socket: Socket? = null

    private var bufferedOut: BufferedOutputStream? = null
    private var bufferedIn: BufferedInputStream? = null
    /**
     * Null until prepareSocket installs a fresh LoginCache, so the safe calls in the login methods
     * do nothing before that; login stores the token cache here.
     */
    private var loginInfo: LoginCache? = null
    private var pushSubscription: Subscription? = null
    private var heartbeatSubscription: Subscription? = null
    private lateinit var gson: Gson
    /**
     * Created in connect and holds the fallback and session keys. addData refuses checked requests
     * while it reports no encryption key, and the request methods dereference it with !!, so using
     * them before connect fails inside the returned Observable.
     */
    private var requestBuilder: SlaveProtocol? = null

    private var readerThread: SocketReader? = null
    private var writerThread: SocketWriter? = null
    /**
     * Becomes true only after both threads have started in connect, and is the first thing cleared
     * in disconnect; isConnected reports it.
     */
    private var connected = false

    private var statusListener: EventBus? = null

    private val logTag: String = "[HostMode] TCPClient"

    /**
     * Holds at most 1024 outgoing requests; when it is full, offer in addData returns false and
     * the caller simply waits until its -2 timeout.
     */
    private val requestQueue = LinkedBlockingQueue<QueueData>(1024)
    /**
     * A BehaviorSubject replays its latest item to each new subscriber, so a new observer may
     * first see the last reply or push; the requestId filters keep that item away from any caller
     * whose id does not match.
     */
    private val responsePublisher: BehaviorSubject<ServerResponse> = BehaviorSubject.create()

    companion object {
        private val instance = HostTcpClient("127.0.0.1", 9000)

        fun getInstance(): HostTcpClient {
            return instance
        }
    }

    /**
     * Writes to the shared instance, which is the same object as this; the new address is used
     * only at the next prepareSocket.
     */
    fun setServerAddress(serverIp: String, port: Int) {
        getInstance().serverHost = serverIp
        getInstance().serverPort = port
    }

    fun setEventBus(eventBus: EventBus) {
        this.statusListener = eventBus
    }

    /**
     * Sends body and turns the matched reply into clazz with Gson. A missing response, header or
     * body, or a reply whose requestId or command differs, yields a null item rather than an
     * error, so callers must handle null. Key errors and timeouts arrive as errors from addData,
     * and malformed JSON makes fromJson throw into the stream.
     */
    private fun <T> sendRequest(
        requestId: Long,
        body: ByteArray,
        command: Int,
        clazz: Class<T>,
        skipSessionCheck: Boolean
    ): Observable<T?> {
        val commandString = CommandNames.getCommandName(command)
        if (command != CommandNames.HEARTBEAT) {
            Logger2.debug("DebugProtocol sendRequest: reqId $requestId command: $commandString")
        }
        return addData(requestId, body, skipSessionCheck).map { response ->
                    val serverResponse = response ?: run {
                        Logger2.debug("$logTag can't execute command-$commandString with invalid response header data ...")
                        return@map null
                    }

                    val packet = serverResponse.packet
                    if (packet?.packetHeader == null) {
                        Logger2.debug("$logTag can't execute command-$commandString with invalid response header data ...")
                        return@map null
                    }

                    if (packet.packetBody == null) {
                        Logger2.debug("$logTag can't execute command-$commandString with invalid response body data ...")
                        return@map null
                    }

                    // Both the id and the command must match; a reply with the right id but
                    // another command is still dropped as invalid and gives null.
                    if (packet.packetHeader?.requestId != requestId || packet.packetBody == null || packet.packetHeader?.command != command) {
                        Logger2.debug("$logTag can't execute command-$commandString with invalid response data ... ")
                        return@map null
                    }
                    // Heartbeat responses are not logged
                    if (command != CommandNames.HEARTBEAT) {
                        Logger2.debug("DebugProtocol response for reqId $requestId packetBody $packet")
                    }
                    gson.fromJson(packet.packetBody, clazz)
                }
    }


    /**
     * Fails at once with code -3 when the session check is wanted and SlaveProtocol has no
     * encryption key. login and prepareLogin pass true here because they run before any session
     * key exists.
     */
    private fun addData(requestId: Long, body: ByteArray, skipKeyCheck: Boolean): Observable<ServerResponse> {
        if (!skipKeyCheck && requestBuilder?.hasEncryptionKey() != true) {
            AppLog.warning("$logTag can't add request as currently user has not login yet... request: $requestId")
            return Observable.error(HostSvrConnectLostException(-3, "host session key error!"))
        }

        // zip subscribes to awaitResponse before the source that offers to the queue, so the reply
        // filter is in place before the request can be sent; a very fast reply could otherwise be
        // missed. The offer result is discarded: a false or failed offer still leaves the caller
        // waiting until the timeout.
        return Observable.zip(
            awaitResponse(requestId),
            Observable.just<String?>("start")
                .map { _ -> requestQueue.offer(QueueData(body, requestId)) }
                .onErrorReturn { _ -> false }
        ) { res, _ -> res }
    }


    /**
     * Every response and every push goes through one publisher. A caller only receives the packet
     * whose requestId matches its own id. If nothing matches within NetworkConstants.getPageLimit()
     * seconds, it gets HostSvrConnectLostException with code -2, which the heartbeat treats as a
     * timeout it can ignore.
     */
    private fun awaitResponse(requestId: Long): Observable<ServerResponse> {
        return responsePublisher
            .filter { response ->
                val match = response?.requestId == requestId
                if (match) {
                    Logger2.debug("$logTag filter Server Response: <- ${response?.requestId} for request:-> $requestId ")
                }
                match
            }
            .take(1)
            .timeout(
                NetworkConstants.getPageLimit().toLong(), TimeUnit.SECONDS,
                Observable.error(
                    HostSvrConnectLostException(
                        -2,
                        "host svr request timeout! id: $requestId"
                    )
                )
            )
    }

    /**
     * Cancels any earlier heartbeat, then waits NetworkConstants.getPageLimit() seconds and sends
     * an ack every NetworkConstants.getRetryCount() seconds on the io scheduler, one ack after
     * another through concatMap.
     */
    private fun startHeartbeat() {
        heartbeatSubscription?.unsubscribe()
        heartbeatSubscription = Observable.interval(
            NetworkConstants.getPageLimit().toLong(), NetworkConstants.getRetryCount().toLong(), TimeUnit.SECONDS
        )
            .subscribeOn(MainSchedulerProvider.io())
            .onBackpressureDrop()
            .observeOn(MainSchedulerProvider.io())
            .concatMap { _ ->
                if (requestBuilder!!.hasEncryptionKey()) {
                    val requestId = CryptoUtil.nextRequestId()
                    requestBuilder!!.buildAckPacket(requestId, requestBuilder!!.sessionKey)?.let {
                        Logger2.debug("$logTag ===HeartBeat=== send package to server with RequestId: $requestId")
                        // A -2 timeout becomes null so one missed reply does not stop the
                        // interval. Any other error ends the heartbeat subscription, which only
                        // logs it, and nothing restarts the heartbeat until the next login with a
                        // tokenModel.
                        return@concatMap sendRequest(requestId, it, CommandNames.HEARTBEAT, BaseResponse2::class.java, false)
                            .onErrorReturn { e ->
                                if (e is HostSvrConnectLostException && e.errorCode == -2) null else throw e
                            }
                    }
                }
                Observable.just(null)
            }
            .subscribe({ _ -> }, { e -> Logger2.errorThrowable(e) })
    }


    /**
     * Needs the socket from prepareSocket, or the !! throws. Builds new buffered streams, a new
     * Gson and a new SlaveProtocol, which replaces any earlier one along with its keys. It then
     * starts the reader and writer threads before marking the client connected and posting
     * CONNECTED.
     */
    @Throws(IOException::class)
    fun connect() {
        AppLog.warning("$logTag Gonna to Connect Socket to Host server: $serverHost ... ")
        gson = ByteHelper.createGson()
        bufferedIn = BufferedInputStream(socket!!.getInputStream(), NetworkConstants.getBufferSize())
        bufferedOut = BufferedOutputStream(socket!!.getOutputStream(), NetworkConstants.getBufferSize())
        requestBuilder = SlaveProtocol(this, gson)
        readerThread = SocketReader(this, bufferedIn!!, requestBuilder!!)
        writerThread = SocketWriter(this, bufferedOut!!)
        readerThread!!.start()
        writerThread!!.start()
        connected = true
        statusListener?.post(LoginEvent(HostConnectionStatus.CONNECTED))
    }

    /**
     * Clears the connected flag first, then stops the threads and subscriptions. Next it clears
     * the SlaveProtocol keys, so addData rejects later checked requests with -3, and last it
     * closes the streams and socket. prepareSocket and the SHUTDOWN push pass false, so those
     * paths post no DISCONNECTED event.
     */
    fun disconnect(shouldNotify: Boolean = true) {
        AppLog.warning("$logTag Gonna to CLOSE the current TCPClient socket... ")
        connected = false
        readerThread?.dismiss()
        writerThread?.dismiss()
        pushSubscription?.unsubscribe()
        heartbeatSubscription?.unsubscribe()
        requestBuilder?.clearKeys()
        IoUtils.closeQuietly(bufferedIn)
        IoUtils.closeQuietly(bufferedOut)
        IoUtils.closeQuietly(socket)
        if (shouldNotify) {
            statusListener?.post(LoginEvent(HostConnectionStatus.DISCONNECTED))
        }
    }

    /**
     * Waits up to NetworkConstants.getRetryCount() minus one seconds for the next request; a retry
     * count of 5, for example, gives a 4-second poll. It returns null both on that timeout and on
     * any exception such as an interrupt, which is only logged.
     */
    internal fun getData(): QueueData? {
        return try {
            requestQueue.poll(NetworkConstants.getRetryCount().toLong() - 1, TimeUnit.SECONDS)
        } catch (e: Exception) {
            AppLog.warning("getData exception: ${e.message}")
            null
        }
    }

    /**
     * Closes any current connection without notifying, resets loginInfo to an empty LoginCache and
     * creates a socket for the configured host; connect must follow before any request can be
     * sent.
     */
    fun prepareSocket() {
        disconnect(shouldNotify = false)
        loginInfo = LoginCache("", null, 0L)

        val localIp = NetworkUtils2.getLocalIpAddress()
        AppLog.info("$logTag Init TcpClient with local IP: $localIp and the Target serverIP: $serverHost")
        // use loopback when the host runs on this device
        val targetIp = if (serverHost == localIp) "127.0.0.1" else serverHost
        socketFactory = SocketFactory(targetIp, serverPort)
        socket = socketFactory!!.create()
    }

    fun onServerPush(packet: PacketHeader) {
        Logger2.debug("$logTag on Server PUSH ${CommandNames.getCommandName(packet.packetHeader?.command)} ")
        // A SHUTDOWN push closes the connection silently first, and the push is still published
        // afterwards, so observePushes subscribers see it.
        if (CommandNames.SHUTDOWN == packet.packetHeader?.command) {
            disconnect(shouldNotify = false)
        }
        // Pushes are published under the fixed id NetworkConstants.getOffset(), so observePushes() can
        // tell them apart from replies. Request ids from CryptoUtil.nextRequestId() must never
        // equal that value, or a reply would be taken for a push.
        responsePublisher.onNext(ServerResponse(NetworkConstants.getOffset().toLong(), packet))
    }


    /**
     * Keeps only items carrying the push id, so replies never appear here. It buffers up to 10
     * pushes for a slow subscriber and drops the oldest once that buffer is full.
     */
    fun observePushes(): Observable<ServerResponse> =
        responsePublisher
            .filter { response ->
                val match = NetworkConstants.getOffset().toLong() == response?.requestId
                if (match) {
                    Logger2.debug("$logTag filter Server Push: <- ${response?.requestId} for PUSH MSG")
                }
                match
            }
            .subscribeOn(MainSchedulerProvider.io())
            .onBackpressureBuffer(10, null, BackpressureOverflow.ON_OVERFLOW_DROP_OLDEST)


    /**
     * Publishes a reply under its request id; the awaitResponse filter waiting on that id takes it
     * and completes.
     */
    fun onServerResponse(requestId: Long, packet: PacketHeader) {
        Logger2.debug("$logTag on Server Response for request: $requestId")
        responsePublisher.onNext(ServerResponse(requestId, packet))
    }
    /**
     * Sends the account info through prepareLogin. When the answer has a salt, it derives the
     * fallback key for the following login: the token's UTF-8 bytes become a hex string, the salt
     * is appended, the result is hashed, and the first 16 bytes (indices 0..15 inclusive) are
     * kept.
     */
    fun loginWithToken(
        username: String,
        tokenId: Long,
        tokenString: String,
        userServerId: Long,
        randomKey: ByteArray
    ): Observable<PasswordSalt?> {
        val accountInfo = UserAccount().apply {
            this.tokenId = tokenId
            ownerMobile = SessionState.getOwnerMobileNumber()
            this.userServerId = userServerId
            userName = username
        }
        // These safe calls take effect only after prepareSocket has created loginInfo.
        loginInfo?.username = username
        loginInfo?.serverId = userServerId
        return prepareLogin(accountInfo, randomKey)
            .map { res ->
                if (res?.salt != null) {
                    val fallbackKey = CryptoUtil.hash(CryptoUtil.toHexString(tokenString.toByteArray(Charsets.UTF_8)) + res.salt)
                    requestBuilder!!.fallbackKey = fallbackKey.sliceArray(0..15)
                }
                res
            }
    }

    /**
     * Same flow as loginWithToken, with the shop's mobile number as owner. A salted answer clears
     * the fallback key that prepareLogin had set to randomKey, so the following login needs a
     * non-null salt to set one again.
     */
    fun loginWithShopMobile(
        shopMobile: String,
        username: String,
        randomKey: ByteArray,
        userServerId: Long
    ): Observable<PasswordSalt?> {
        val accountInfo = UserAccount().apply {
            userName = username
            ownerMobile = shopMobile
            this.userServerId = userServerId
        }
        loginInfo?.username = username
        loginInfo?.serverId = userServerId
        return prepareLogin(accountInfo, randomKey)
            .map { res ->
                if (res?.salt != null) {
                    requestBuilder!!.fallbackKey = null
                }
                res
            }
    }


    /**
     * Like the other request methods, the work sits inside just(...).concatMap, so the id is drawn
     * and the packet built with the current session key only on subscription, and each
     * subscription sends a new request. A null packet from SlaveProtocol becomes
     * HostSvrConnectLostException with code 2, and nothing is sent.
     */
    fun retryFailedPrints(ids: List<String>): Observable<BaseResponse2?> {
        return Observable.just(ids).concatMap { list ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildRetryFailedPrintsRequest(list,requestId, requestBuilder!!.sessionKey ) ?: run {
                        Logger2.log("[Printer Log]","$logTag can't execute Retry failed host kitchen print request with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap sendRequest(requestId, requestData, CommandNames.RETRY_FAILED_PRINTS, BaseResponse2::class.java, false)
                }
    }

    /**
     * Sends a packet with no payload and reads the reply as CartListResponse.
     */
    fun getCartIds(): Observable<CartListResponse?> {
        return Observable.just("start").concatMap { _ ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildEmptyRequest(requestId,requestBuilder!!.sessionKey)  ?: run {
                        Logger2.debug("$logTag can't execute getCartIdsRequest with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap sendRequest(requestId, requestData, CommandNames.GET_CART_IDS, CartListResponse::class.java, false)
                }
    }

    /**
     * Sends SHUTDOWN only when this device's local IP equals serverHost; otherwise it emits 2
     * without contacting the host. A reply yields its errorCode, and a null reply yields 5.
     */
    fun requestShutdown(clearIp: Boolean): Observable<Int> {
        return Observable.just("start").concatMap { _ ->
                    if (NetworkUtils2.getLocalIpAddress() != serverHost) {
                        return@concatMap Observable.just(2)
                    }
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildBooleanRequest(clearIp,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute getCartIdsRequest with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    sendRequest(
                        requestId, requestData, CommandNames.SHUTDOWN, BaseResponse2::class.java, false
                    ).map { res -> res?.errorCode ?: 5 }
                }
    }

    /**
     * Sends the bundle, its add-ons, the receipt count and both kitchen-print flags in one
     * CREATE_ORDER_WITH_CART request, and reads the reply as OrderSnapshot.
     */
    fun createOrder(
        pack: OrderBundle,
        cartList: List<CartAddOn>?,
        receiptCount: Int,
        neverPrintKitchenCart: Boolean,
        forcePreventDefaultKitchenCart: Boolean
    ): Observable<OrderSnapshot?> {
        return Observable.just(receiptCount).concatMap { count ->
                    val requestId = CryptoUtil.nextRequestId()
                    val orderRequest = requestBuilder!!.buildOrderRequest(pack,
                        cartList, count,
                        neverPrintKitchenCart, forcePreventDefaultKitchenCart,
                        requestId, requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute atomic createOrder With CartUpdate with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    sendRequest(
                        requestId, orderRequest, CommandNames.CREATE_ORDER_WITH_CART, OrderSnapshot::class.java, false
                    )
                }
    }

    /**
     * Mirrors retryFailedPrints but sends DISCARD_FAILED_PRINTS; a failed build is logged under
     * the printer tag.
     */
    fun discardFailedHostPrint(ids: List<String>): Observable<BaseResponse2?> {
        return Observable.just(ids).concatMap { list ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildDiscardFailedPrintsRequest(list,requestId,requestBuilder!!.sessionKey ) ?: run {
                        Logger2.log("[Printer Log]","$logTag can't execute Discard failed host kitchen print request with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap sendRequest(requestId, requestData, CommandNames.DISCARD_FAILED_PRINTS, BaseResponse2::class.java, false)
                }
    }

    /**
     * Sends the cart version number; the reply is read only as BaseResponse2.
     */
    fun syncCart(version: Long): Observable<BaseResponse2?> {
        return Observable.just(version).concatMap { ver ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildSyncCartRequest(ver,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute sync Cart from server with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap sendRequest(requestId, requestData, CommandNames.SYNC_CART, BaseResponse2::class.java, false)
                }
    }


    /**
     * Sends the cart ids as a long array and reads the reply as CartPackSyncResponse.
     */
    fun getCartDetails(cidArray: LongArray): Observable<CartPackSyncResponse?> {
        return Observable.just(cidArray).concatMap { ids ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildLongArrayRequest(requestId, ids, requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute getCartDetailsRequest with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }

                    sendRequest(requestId, requestData, CommandNames.GET_CART_DETAILS, CartPackSyncResponse::class.java, false)
                }
    }


    /**
     * Sends the order ids as a list and reads the reply only as BaseResponse2.
     */
    fun syncOrder(orderIds: List<Long>): Observable<BaseResponse2?> {
        return Observable.just(orderIds).concatMap { ids ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildIdListRequest(ids,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute sync Order with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    sendRequest(requestId, requestData, CommandNames.SYNC_ORDER, BaseResponse2::class.java, false)
                }
    }

    /**
     * Builds the packet with buildJalraTro and sends it as UPDATE_CART; unlike updateCarts, the
     * reply is read as CartPackSyncResponse.
     */
    fun updateCart(cartList: List<Cart>): Observable<CartPackSyncResponse?> {
        return Observable.just(cartList).concatMap { list ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildJalraTro(requestId, list, requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute updateCartRequest with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap sendRequest(requestId, requestData, CommandNames.UPDATE_CART, CartPackSyncResponse::class.java, false)
                }
    }

    fun isConnected(): Boolean {
        return connected
    }

    /**
     * Sends all bundles with one receipt count in a single UPDATE_ORDERS request.
     */
    fun updateOrders(packs: List<OrderBundle>, receiptCount: Int): Observable<OrderPackResponse?> {
        return Observable.just(receiptCount).concatMap { count ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildOrderPacksRequest(
                        packs,count,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute updateOrders with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap sendRequest(requestId, requestData, CommandNames.UPDATE_ORDERS, OrderPackResponse::class.java, false)
                }
    }

    /**
     * Emits the HostDeviceList parsed from GET_CONNECTED_DEVICES, not a plain count.
     */
    fun getConnectedDeviceCount(): Observable<HostDeviceList?> {
        return Observable.just("start").concatMap { _ ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildConnectedDevicesRequest(requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute getConnectedDeviceCountRequest with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap this.sendRequest(requestId, requestData, CommandNames.GET_CONNECTED_DEVICES, HostDeviceList::class.java, false)
                }
    }

    /**
     * Sends the tax invoice and reads the reply as OrderInvoicePrint.
     */
    fun updateTaxInvoice(taxInvoice: TaxInvoice): Observable<OrderInvoicePrint?> {
        return Observable.just(taxInvoice).concatMap { tax ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildTaxInvoiceRequest(tax,requestId,requestBuilder!!.sessionKey ) ?: run {
                        Logger2.debug("$logTag can't execute update TaxInvoice with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap this.sendRequest(requestId, requestData, CommandNames.UPDATE_TAX_INVOICE, OrderInvoicePrint::class.java, false)
                }
    }

    /**
     * Sends GET_FAILED_PRINTS without arguments; a failed build is logged under the printer tag.
     */
    fun getFailedPrints(): Observable<GetHostKitchenFailedPrintResponse?> {
        return Observable.just("kick-off").concatMap { _ ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildFailedPrintsRequest(requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.log("[Printer Log]","$logTag can't execute Get failed host kitchen print request with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap this.sendRequest(requestId, requestData, CommandNames.GET_FAILED_PRINTS, GetHostKitchenFailedPrintResponse::class.java, false)
                }
    }

    /**
     * Sends the order ids as an array and reads the reply as OrderPackResponse.
     */
    fun getOrderDetails(idArray: LongArray): Observable<OrderPackResponse?> {
        return Observable.just(idArray).concatMap { ids ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildIdArrayRequest(ids,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute getOrderDetail with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap this.sendRequest(requestId, requestData, CommandNames.GET_ORDER_DETAILS, OrderPackResponse::class.java, false)
                }
    }

    /**
     * Sends the version through buildRequestWithId and reads the reply as
     * OrderListWithReceiptCount.
     */
    fun getOrderIds(version: Long): Observable<OrderListWithReceiptCount?> {
        return Observable.just(version).concatMap { ver ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildRequestWithId(ver,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute getOrderIds with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap this.sendRequest(requestId, requestData, CommandNames.GET_ORDER_IDS, OrderListWithReceiptCount::class.java, false)
                }
    }
    /**
     * Sends the carts as UPDATE_CARTS and reads the reply only as BaseResponse2.
     */
    fun updateCarts(carts: List<Cart>): Observable<BaseResponse2?> {
        return Observable.just(carts).concatMap { list ->
                    val requestId = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildCartsRequest(list,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.debug("$logTag can't execute handle Cart Updated with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }
                    return@concatMap this.sendRequest(requestId, requestData, CommandNames.UPDATE_CARTS, BaseResponse2::class.java, false)
                }
    }

    /**
     * Changes the caller's job before sending: jobName becomes the request id as text, and a null
     * or empty jobId is filled with SessionState.getFullName(). Since this runs on each
     * subscription, resubscribing overwrites jobName with a new id.
     */
    fun printKitchenCart(kitchenCartJob: PrinterJob): Observable<BaseResponse2?> {
        return Observable.just(kitchenCartJob).concatMap { job ->
                    val requestId = CryptoUtil.nextRequestId()
                    job.jobName = requestId.toString()
                    if (job.jobId.isNullOrEmpty()){
                        job.jobId = SessionState.getFullName()
                    }
                    val requestData = requestBuilder!!.buildKitchenCartRequest(job,requestId,requestBuilder!!.sessionKey) ?: run {
                        Logger2.log("[Printer Log]","$logTag can't execute host kitchen print request with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "invalid request data"))
                    }

                    return@concatMap this.sendRequest(requestId, requestData, CommandNames.KITCHEN_PRINT, BaseResponse2::class.java, false)
                }
    }

    /**
     * Must follow prepareLogin. With a salt, it first sets a 16-byte fallback key; without one, it
     * keeps the key left by the previous step. It then builds one of three login packets and sends
     * it with the session check skipped, because no session key exists yet.
     */
    fun login(pwd: String,isTokenLogin: Boolean,isHexPwd: Boolean,salt: String?): Observable<LoginSession?> {
        return Observable.just(pwd).concatMap { password ->

                    if (salt != null) {
                        // A hex password is decoded and cut to its first 16 bytes; a 64-character
                        // hex string, for example, gives 32 bytes, of which 16 are kept.
                        val fallbackKey = if (isHexPwd) {
                            val bytes = CryptoUtil.hexStringToByteArray(pwd)
                            bytes.sliceArray(0..15)
                        } else {
                            val bytes = CryptoUtil.hash(password + salt)
                            bytes.sliceArray(0..15)
                        }
                        requestBuilder!!.fallbackKey = fallbackKey
                    }

                    val requestId = CryptoUtil.nextRequestId()
                    // isTokenLogin takes priority over isHexPwd, and the salted builder receives
                    // an empty string when salt is null.
                    val requestData = (if (isTokenLogin) {
                        requestBuilder!!.buildTokenLogin(requestId, password, requestBuilder!!.fallbackKey)
                    } else {
                        if (isHexPwd) {
                            requestBuilder!!.buildPasswordLogin(requestId, password, requestBuilder!!.fallbackKey)
                        } else {
                            requestBuilder!!.buildSaltedLogin(requestId, password,salt?: "" , requestBuilder!!.fallbackKey)
                        }
                    }) ?: run {
                        Logger2.debug("$logTag can't execute login with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "Invalid request Data exception"))
                    }

                    return@concatMap sendRequest(requestId, requestData, CommandNames.LOGIN, LoginSession::class.java, true)
                        .map { res ->
                            // An error answer (6: the password is refused) fails the login.
                            if (res != null && !res.isSuccess) {
                                throw HostErrorException(res.errorCode, res.errorMessage ?: "")
                            }
                            // A successful reply installs the Base64-decoded session key, which
                            // lets addData accept the other requests.
                            if (res != null) {
                                res.sessionKey?.let { sessionKey ->
                                    requestBuilder!!.sessionKey = CryptoUtil.decodeBase64String(sessionKey)
                                }
                            }
                            // Only a reply with a tokenModel caches the token and password and
                            // starts the heartbeat; a success without one leaves no heartbeat
                            // running.
                            if (res?.tokenModel != null) {
                                loginInfo?.tokenCache = (TokenCache(res.tokenModel!!, password))
                                startHeartbeat()
                            }
                            res
                        }
                }
    }

    /**
     * First login step: builds the account packet with randomKey and sends it with the session
     * check skipped, reading the answer as PasswordSalt.
     */
    fun prepareLogin(accountInfo: UserAccount, randomKey: ByteArray): Observable<PasswordSalt?> {
        return Observable.just(randomKey).concatMap { key ->
                    val reqID = CryptoUtil.nextRequestId()
                    val requestData = requestBuilder!!.buildAccountInfo(reqID, accountInfo, key) ?: run {
                        Logger2.debug("$logTag can't execute prepareLogin with invalid request data ... ")
                        return@concatMap Observable.error(HostSvrConnectLostException(2, "Invalid request Data exception"))
                    }
                    // Set only after a packet was built, so a null packet leaves the earlier
                    // fallback key unchanged; later login packets use randomKey unless a salt
                    // replaces it.
                    requestBuilder!!.fallbackKey = key
                    return@concatMap sendRequest(reqID, requestData, CommandNames.PREPARE_LOGIN, PasswordSalt::class.java, true)
                }
    }

}
