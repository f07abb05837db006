/*
 * Carries a slave session from key exchange through login, then serves its requests. PREPARE_LOGIN
 * records the candidate keys, the expected secret and the token id. parsePacket must then see the
 * LOGIN frame, trying each candidate and noting which one opened it. login() answers under that
 * key and installs a fresh session key, which parsePacket, packPacket and every later reply use.
 * dispatch drops other commands until that key exists. Handlers that change carts or orders return
 * the reply and also rewrite the incoming packet in place, so after dispatch that packet holds the
 * push.
 */
package host.protocol

import app.base.BaseResponse2
import app.common.CryptoUtil
import app.data.service.CartService2
import app.data.service.LoginSessionService
import app.data.service.OrderPackService
import app.data.service.ShopSettingsService
import app.engine.TcpServer
import app.engine.TcpSession
import app.gcache.Cache
import app.host.model.BinaryPayload
import app.login.LoginLocalStore
import app.network.dto.CartUpdatedRequest
import app.network.dto.CheckoutRequest
import app.network.dto.DeviceLogoutInfo
import app.network.dto.GetHostKitchenFailedPrintResponse
import app.network.dto.LoginSession
import app.network.dto.OrderSnapshot
import app.network.dto.PasswordSalt
import com.ixtefen.android.ocha.domain.interactor.printer.model.KitchenPrintTaskRequest
import app.printing3.HostPrintQueue
import app.printing3.KitchenPrintTaskBuilder
import app.report.AppLog
import app.sync3.ServerSyncManager
import app.sync3.SyncTask
import android.os.Build
import cart.CartListResponse
import cart.CartPackSyncResponse
import cart.CartPacksResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListWithReceiptCount
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import app.host.failedPrintRequests
import app.host.retryFailedJobs
import com.ixtefen.android.ocha.framework.service.host.helper.TaskType
import host.model.HostDeviceList
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The host's side of one slave connection: reads the slave's frames (PacketHeader layout), runs
 * each command against the host's stores and writes the reply under the same command and request
 * id. Commands that change shared carts or orders turn the request packet into the push for the
 * other slaves (command minus one, request id 0), which TcpSession then broadcasts.
 */
class HostProtocolHandler(
    private var tcpSession: TcpSession?,
    private val gson: Gson,
    private val syncManager: ServerSyncManager,
    private val tcpServer: TcpServer,
    private val gcache: Cache,
    private val printTaskBuilder: KitchenPrintTaskBuilder,
    private val staffLoginStore: LoginLocalStore,
    private val hostLoginStore: LoginSessionService,
    private val cartStore: CartService2,
    private val staffStore: ShopSettingsService,
    private val orderStore: OrderPackService
) {
    private val tag = "HostProtocolHandler"

    /**
     * Volatile so that a thread calling isLoggedIn or packPacket sees the key set by login(). It
     * is null until login, and is cleared again by each PREPARE_LOGIN.
     */
    @Volatile
    private var sessionKey: ByteArray? = null
    /**
     * The 16-byte candidate keys for the next LOGIN frame. prepareLogin fills them and a
     * successful login empties them.
     */
    private var loginKeys: List<ByteArray> = emptyList()
    /**
     * The candidate that opened the last LOGIN frame, or null when none did; login() refuses while
     * it is null.
     */
    private var loginKey: ByteArray? = null
    /**
     * The token or stored password hash that the LOGIN body must carry exactly; parsePacket
     * compares it with the decoded password.
     */
    private var expectedPassword: String? = null
    /**
     * The token id from the prepared account, or 0 when there is none; login() looks up the user
     * by it.
     */
    private var tokenId: Long = 0L

    fun isLoggedIn(): Boolean = sessionKey != null

    fun setTcpSession(session: TcpSession?) {
        tcpSession = session
    }

    /**
     * True only for the four push commands in BROADCAST_COMMANDS, not for the requests that turn
     * into them.
     */
    fun isCommandSupported(command: Int): Boolean = command in BROADCAST_COMMANDS

    fun packPacket(packet: PacketHeader): ByteArray {
        // Every outgoing frame is marked AES and framed with whatever session key is current,
        // which is null before login.
        packet.encryptionType = com.ixtefen.android.ocha.framework.service.host.protocol.EncryptionType.AES.id
        return packet.toFrame(sessionKey)
    }

    /**
     * The login request is read with whichever key prepared for this account opens it (with none,
     * only its header is read and login() refuses it); every other encrypted request with the
     * session key.
     */
    fun parsePacket(data: ByteArray): PacketHeader {
        // The command is a little-endian int at bytes 3 to 6 and the request id a little-endian
        // long at bytes 7 to 14. Both are read before decryption, so a LOGIN frame can be
        // recognised and answered without a key. A frame shorter than 7 bytes makes wrap throw.
        val command = ByteBuffer.wrap(data, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()
        if (command == CommandNames.LOGIN) {
            // Candidates are tried in order. A key that fails to open or parse the frame is
            // skipped, and so is one whose body decodes but carries a different password; only a
            // key together with the matching password is accepted.
            for (key in loginKeys) {
                val packet = try {
                    PacketHeader.fromBytes(data, key)
                } catch (e: Exception) {
                    continue
                }
                val request = try {
                    gson.fromJson(packet.packetBody, LoginRequest::class.java)
                } catch (e: Exception) {
                    null
                }
                if (request?.password != null && request.password == expectedPassword) {
                    loginKey = key
                    return packet
                }
            }
            // no prepared key opens it: a wrong password, which login() refuses
            loginKey = null
            // Only the command and request id are filled in: enough for dispatch to reach login()
            // and for its refusal to echo the request id.
            return PacketHeader().also {
                it.packetHeader = RequestHeader().also { header ->
                    header.command = command
                    header.requestId = ByteBuffer.wrap(data, 7, 8).order(ByteOrder.LITTLE_ENDIAN).getLong()
                }
            }
        }
        // Every other frame, PREPARE_LOGIN included, is opened with the current session key.
        return PacketHeader.fromBytes(data, sessionKey)
    }

    fun dispatch(packet: PacketHeader): BinaryPayload? {
        // A packet without a header gets no reply.
        val header = packet.packetHeader ?: return null
        val command = header.command
        // Only the two login steps pass before a session key exists; anything else is logged and
        // gets no reply.
        if (command != CommandNames.PREPARE_LOGIN && command != CommandNames.LOGIN && !isLoggedIn()) {
            AppLog.warning("$tag drops ${CommandNames.getCommandName(command)} of a session without login")
            return null
        }
        return when (command) {
            CommandNames.PREPARE_LOGIN -> prepareLogin(packet)
            CommandNames.LOGIN -> login(packet)
            CommandNames.HEARTBEAT -> reply(packet, BaseResponse2())
            CommandNames.GET_CART_IDS -> reply(packet, CartListResponse().also { it.cartList = cartStore.carts })
            CommandNames.GET_CART_DETAILS -> reply(packet, CartPackSyncResponse().also {
                it.cartPacks = cartStore.getItemsByIds(readIds<Long>(packet, object : TypeToken<IdsRequest<Long>>() {}))
            })
            CommandNames.UPDATE_CART -> updateCart(packet)
            // Each incoming cart is merged into the host's stored detail, or into a new one,
            // before saving. The reply is a bare success, and the push carries the carts as
            // received.
            CommandNames.UPDATE_CARTS -> {
                val request = gson.fromJson(packet.packetBody, CartUpdatedRequest::class.java)
                val details = request.carts.map { toCartDetail(it) }
                cartStore.updateCartItems(details)
                // The reply must be framed before toPush, which overwrites the packet's header and
                // body. Framed afterwards, it would carry the push command and request id 0.
                val payload = reply(packet, BaseResponse2())
                toPush(packet, CartUpdatedRequest(request.carts))
                payload
            }
            CommandNames.GET_CONNECTED_DEVICES -> reply(packet, HostDeviceList().also {
                // Lists the devices the TCP server holds, dropping null entries.
                it.devicePacks = tcpServer.getItems().filterNotNull()
            })
            CommandNames.GET_ORDER_IDS -> {
                // The version comes from the request body and up to Int.MAX_VALUE orders are asked
                // for. If both store calls give null, the result is an empty list, copied into a
                // new ArrayList.
                val version = gson.fromJson(packet.packetBody, VersionRequest::class.java).version
                reply(packet, OrderListWithReceiptCount().also {
                    // nothing stored on the host yet: the store loads the orders from the server
                    it.orders = ArrayList(orderStore.getOrderPackList(version, Int.MAX_VALUE)
                        ?: orderStore.observeOrderPackList(version, Int.MAX_VALUE).toBlocking().firstOrDefault(null) ?: emptyList())
                })
            }
            CommandNames.GET_ORDER_DETAILS -> reply(packet, OrderPackResponse().also {
                it.orderPacks = orderStore.getOrderPacksByIds(readIds<Long>(packet, object : TypeToken<IdsRequest<Long>>() {}))
            })
            CommandNames.UPDATE_ORDERS -> {
                val request = gson.fromJson(packet.packetBody, app.payload.OrderPackResponse::class.java)
                // A missing receipt count counts as 0 and missing packs as an empty list. The
                // saved packs, not the request's, go into both the reply and the push.
                val count = request.receiptCount ?: 0
                val saved = orderStore.updateOrderPacks(request.orderPacks ?: emptyList(), count, true)
                val payload = reply(packet, OrderPackResponse().also {
                    it.orderPacks = saved
                    it.receiptCount = count
                })
                toPush(packet, app.payload.OrderPackResponse().also {
                    it.orderPacks = saved
                    it.receiptCount = count
                })
                payload
            }
            CommandNames.CREATE_ORDER_WITH_CART -> createOrderWithCart(packet)
            CommandNames.UPDATE_TAX_INVOICE -> {
                val invoice = gson.fromJson(packet.packetBody, TaxInvoice::class.java)
                // One frame per status print is handed to the session's sendAsync, each under the
                // request's command and id. Returning null means no separate reply goes out.
                tcpSession?.sendAsync(null, orderStore.getOrderPackStatus(invoice).map { print -> frame(packet, print) })
                null
            }
            CommandNames.SYNC_ORDER -> {
                // Queues an order sync for the requested ids and answers at once, without waiting
                // for the sync.
                syncManager.submitTask(SyncTask(TaskType.SYNC_ORDER, readIds<Long>(packet, object : TypeToken<IdsRequest<Long>>() {})))
                reply(packet, BaseResponse2())
            }
            CommandNames.SYNC_CART -> {
                // The cart sync takes a version from the body rather than ids.
                syncManager.submitTask(SyncTask(TaskType.SYNC_CART, gson.fromJson(packet.packetBody, VersionRequest::class.java).version))
                reply(packet, BaseResponse2())
            }
            CommandNames.KITCHEN_PRINT -> {
                // the host's printing worker takes the job for the host's connected kitchen printers
                val job = printTaskBuilder.replenishMissingPrinters(gson.fromJson(packet.packetBody, KitchenPrintTaskRequest::class.java).toPrintRequest())
                    .toBlocking().firstOrDefault(null)
                job?.let { HostPrintQueue.getInstance().addJob(it) }
                // With no job, the reply carries error 1, and reply() then marks the payload
                // revision 1.
                reply(packet, BaseResponse2().also { if (job == null) it.setError(1, "no connected kitchen printer") })
            }
            // the print queue screen's failed kitchen jobs: listed, queued again to print, discarded
            CommandNames.GET_FAILED_PRINTS -> reply(packet, GetHostKitchenFailedPrintResponse(HostPrintQueue.getInstance().failedPrintRequests()))
            CommandNames.RETRY_FAILED_PRINTS -> {
                // Failed print jobs are addressed by string ids, unlike carts and orders.
                HostPrintQueue.getInstance().retryFailedJobs(readIds<String>(packet, object : TypeToken<IdsRequest<String>>() {}))
                reply(packet, BaseResponse2())
            }
            CommandNames.DISCARD_FAILED_PRINTS -> {
                HostPrintQueue.getInstance().removeJobs(readIds<String>(packet, object : TypeToken<IdsRequest<String>>() {}))
                reply(packet, BaseResponse2())
            }
            CommandNames.SHUTDOWN -> {
                val force = gson.fromJson(packet.packetBody, FlagRequest::class.java).flag
                // The reply's errorCode carries the result of tcpServer.getCount(force) rather
                // than an error.
                reply(packet, BaseResponse2().also { it.errorCode = tcpServer.getCount(force) })
            }
            else -> {
                // Unknown commands are logged and get no reply.
                AppLog.warning("$tag has no handler for ${CommandNames.getCommandName(command)}")
                null
            }
        }
    }

    /**
     * The reply goes out under the slave's random key; the key for the login request is derived
     * from what both sides know: the user's token or stored password hash, and the salt sent here.
     */
    private fun prepareLogin(packet: PacketHeader): BinaryPayload? {
        val request = gson.fromJson(packet.packetBody, AccountInfoRequest::class.java)
        // Without a random key the answer could not be framed for the slave, so no reply is sent.
        val randomKey = request.randomKey?.let { CryptoUtil.decodeBase64String(it) } ?: return null
        val account = request.account
        // A new salt is made for each attempt, so the derived key changes even when the secret
        // stays the same.
        val salt = CryptoUtil.toHex(CryptoUtil.generate128Key())
        val response = PasswordSalt()
        // Clearing the session key makes the connection count as logged out until LOGIN succeeds.
        sessionKey = null
        tokenId = account?.tokenId ?: 0L
        // A non-zero tokenId selects token login, with one candidate: the first 16 bytes of the
        // hash of the token's UTF-8 bytes as hex followed by the salt.
        if (account != null && account.tokenId != 0L) {
            val token = hostLoginStore.getLoginToken(account.tokenId)
            expectedPassword = token
            loginKeys = if (token == null) emptyList() else listOf(
                CryptoUtil.hash(CryptoUtil.toHexString(token.toByteArray(Charsets.UTF_8)) + salt).copyOfRange(0, 16)
            )
        } else {
            // Otherwise the account's stored password hash is used, giving two candidates tried in
            // order. The first is the hash's own first 16 bytes; the second is the first 16 bytes
            // of the hash of it plus the salt. With no account or no stored hash there are none.
            val hash = account?.let { staffStore.getShopSettings(it.userServerId)?.finalPwdHash }
            expectedPassword = hash
            loginKeys = if (hash == null) emptyList() else listOf(
                CryptoUtil.hexStringToByteArray(hash).copyOfRange(0, 16),
                CryptoUtil.hash(hash + salt).copyOfRange(0, 16)
            )
        }
        // With no candidate the reply carries error 4 and no salt, but it is still sent.
        if (loginKeys.isEmpty()) {
            response.setError(4, "unknown account")
        } else {
            response.salt = salt
        }
        return BinaryPayload().also {
            // packetHeader!! cannot fail here because dispatch returned early on a null header.
            // The reply is marked revision 0 even when it carries the error.
            it.payload = PacketHeader.create(CommandNames.PREPARE_LOGIN, packet.packetHeader!!.requestId, gson.toJson(response), true).toFrame(randomKey)
            it.revision = 0
        }
    }

    private fun login(packet: PacketHeader): BinaryPayload? {
        // With no opened key, the refusal carries error 6. It is framed with the flag false and no
        // key, and marked revision 1.
        val key = loginKey ?: return BinaryPayload().also {
            val refused = LoginSession().also { session -> session.setError(6, "password is incorrect") }
            it.payload = PacketHeader.create(CommandNames.LOGIN, packet.packetHeader!!.requestId, gson.toJson(refused), false).toFrame(null)
            it.revision = 1
        }
        // The new key is announced inside a frame encrypted with the login key, and installed only
        // after that frame is built.
        val newKey = CryptoUtil.generate128Key()
        val response = LoginSession().also {
            it.sessionKey = CryptoUtil.encode(newKey)
            // Uses the user for the prepared token id, falling back to the host's current login
            // when that lookup gives null.
            it.tokenModel = hostLoginStore.getLoginUser(tokenId) ?: hostLoginStore.currentLogin
        }
        val payload = PacketHeader.create(CommandNames.LOGIN, packet.packetHeader!!.requestId, gson.toJson(response), true).toFrame(key)
        sessionKey = newKey
        // Clearing the candidates means a second LOGIN without a new PREPARE_LOGIN is refused.
        loginKey = null
        loginKeys = emptyList()
        return BinaryPayload().also {
            it.payload = payload
            it.revision = 0
        }
    }

    private fun updateCart(packet: PacketHeader): BinaryPayload? {
        val request = gson.fromJson(packet.packetBody, CartPacksResponse::class.java)
        // Both the reply and the push carry what the store saved, not the raw request.
        val saved = cartStore.updateCartItems(request.cartPacks)
        val payload = reply(packet, CartPackSyncResponse().also { it.cartPacks = saved })
        toPush(packet, CartPacksResponse().also { it.cartPacks = saved })
        return payload
    }

    private fun createOrderWithCart(packet: PacketHeader): BinaryPayload? {
        val request = gson.fromJson(packet.packetBody, OrderWithCartRequest::class.java)
        // A request without an order is answered with error 2 under revision 1; nothing is saved
        // or pushed.
        val order = request.order ?: return reply(packet, OrderSnapshot().also { it.setError(2, "no order") }, 1)
        val saved = orderStore.updateOrderPacks(listOf(order), request.receiptCount, true)
        val cartCid = order.order?.cartCid
        // The cart is found through the order's cart client id. Without one, or when the host
        // lacks that cart, the snapshot and push carry a null cart.
        var cart: CartDetail? = cartCid?.let { cartStore.getCartItemById(it) }
        if (cart != null) {
            // the charged order closes its cart, as the server does for an order sent with to_delete_cart
            cart.cart?.enabled = false
            // Incoming edit entries are appended after those already stored.
            if (!request.cartEditings.isNullOrEmpty()) cart.editings = (cart.editings ?: emptyList()) + request.cartEditings
            // The local copy is kept if the save returns nothing.
            cart = cartStore.updateCartItems(listOf(cart)).firstOrNull() ?: cart
        }
        val snapshot = OrderSnapshot().also {
            // Falls back to the request's order when the store returns no saved pack.
            it.order = saved.firstOrNull() ?: order
            it.cart = cart
            it.receiptCount = request.receiptCount
        }
        val payload = reply(packet, snapshot)
        toPush(packet, CheckoutRequest().also {
            it.cart = cart
            it.order = snapshot.order
            it.receiptCount = request.receiptCount
        })
        // Both syncs are queued without ids after the push is prepared.
        syncManager.submitTask(SyncTask(TaskType.SYNC_CART))
        syncManager.submitTask(SyncTask(TaskType.SYNC_ORDER))
        return payload
    }

    private fun toCartDetail(cart: com.ixtefen.android.ocha.domain.interactor.cart.model.Cart): CartDetail {
        // The incoming cart replaces only the cart part of the stored detail, keeping its other
        // fields. A cart without a client id, or one unknown to the store, starts from a blank
        // detail.
        val detail = cart.clientId?.let { cartStore.getCartItemById(it) } ?: CartDetail()
        detail.cart = cart
        return detail
    }

    private fun <T> readIds(packet: PacketHeader, type: TypeToken<IdsRequest<T>>): List<T> {
        // The TypeToken keeps the element type for Gson; a null body or a missing ids list gives
        // an empty list.
        val request: IdsRequest<T>? = gson.fromJson(packet.packetBody, type.type)
        return request?.ids ?: emptyList()
    }

    private fun frame(packet: PacketHeader, body: Any?): ByteArray =
        PacketHeader.create(packet.packetHeader!!.command, packet.packetHeader!!.requestId, gson.toJson(body), true).toFrame(sessionKey)

    private fun reply(packet: PacketHeader, body: BaseResponse2, revision: Int = 0): BinaryPayload =
        BinaryPayload().also {
            it.payload = frame(packet, body)
            // A failed body always marks the payload revision 1, overriding the revision argument.
            it.revision = if (body.isSuccess) revision else 1
        }

    private fun toPush(packet: PacketHeader, body: Any) {
        // The packet is changed in place: a request numbered N becomes push N-1 with request id 0,
        // and anything read from the packet afterwards sees the push.
        packet.packetHeader = RequestHeader().also {
            it.command = packet.packetHeader!!.command - 1
            it.requestId = 0L
        }
        packet.packetBody = gson.toJson(body)
    }

    fun blockSessionPush(block: Boolean): ByteArray {
        // errorCode carries the flag: 0 when blocking, 1 otherwise.
        val body = BaseResponse2().also { it.errorCode = if (block) 0 else 1 }
        return packPacket(PacketHeader.create(CommandNames.PUSH_BLOCK_SESSION, 0L, gson.toJson(body), true))
    }

    fun shutdownPush(fromLogout: Boolean): ByteArray {
        val body = DeviceLogoutInfo().also {
            it.fromLogout = fromLogout
            // Names this host device to the slave; a null model becomes an empty string.
            it.deviceName = Build.MODEL ?: ""
        }
        return packPacket(PacketHeader.create(CommandNames.SHUTDOWN, 0L, gson.toJson(body), true))
    }

    companion object {
        /**
         * Push commands into which a handled request turns for the other sessions.
         */
        private val BROADCAST_COMMANDS = setOf(
            CommandNames.PUSH_CART_UPDATE,
            CommandNames.PUSH_ORDER_UPDATE,
            CommandNames.PUSH_CREATE_ORDER_WITH_CART,
            CommandNames.PUSH_CARTS_UPDATED
        )
    }
}
