/*
 * Every request builder funnels into build, which wraps a command, a request id and a
 * Gson-serialised body in a PacketHeader and frames it with the key the caller passes. The stored
 * sessionKey and fallbackKey are used only for parsing incoming frames and for hasEncryptionKey.
 * clearKeys drops both, after which parsePacket receives a null key.
 */
package app.network2

import app.common.CryptoUtil
import app.network.dto.UserAccount
import app.printing2.PrinterJob
import app.network.dto.CartUpdatedRequest
import app.report.CartUtils
import cart.CartPacksResponse
import com.google.gson.Gson
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice
import com.ixtefen.android.ocha.domain.interactor.printer.model.toPrintCart
import host.protocol.AccountInfoRequest
import host.protocol.CommandNames
import host.protocol.FlagRequest
import host.protocol.IdsRequest
import host.protocol.LoginRequest
import host.protocol.OrderWithCartRequest
import host.protocol.PacketHeader
import host.protocol.VersionRequest

/**
 * Builds the frames that the slave sends to the host (see PacketHeader for the layout) and reads
 * the host's frames. Requests are AES-encrypted with the session key; the login request with the
 * key both sides derive during prepare-login. A build method gives null when it has no key.
 */
class SlaveProtocol(private val client: HostTcpClient, private val gson: Gson) {

    /**
     * While non-null, it takes precedence over fallbackKey in parsePacket.
     */
    var sessionKey: ByteArray? = null
    /**
     * Used for parsing only while sessionKey is null.
     */
    var fallbackKey: ByteArray? = null

    /**
     * Looks only at sessionKey, so it is false while only fallbackKey is set.
     */
    fun hasEncryptionKey(): Boolean = sessionKey != null

    /**
     * Drops both keys. The build methods are unaffected, because each takes its key as an
     * argument.
     */
    fun clearKeys() {
        sessionKey = null
        fallbackKey = null
    }

    /**
     * Reads a frame's packet bytes; before login the host answers under the login key.
     */
    fun parsePacket(data: ByteArray): PacketHeader = PacketHeader.fromBytes(data, sessionKey ?: fallbackKey)

    /**
     * A null key gives null before the body is serialised, and a null body is sent as the text {}
     * rather than Gson's null. build always passes true where buildAccountInfo passes false,
     * matching the class rule that only the account info goes unencrypted.
     */
    private fun build(command: Int, requestId: Long, body: Any?, key: ByteArray?): ByteArray? {
        if (key == null) return null
        return PacketHeader.create(command, requestId, if (body == null) "{}" else gson.toJson(body), true).toFrame(key)
    }

    /**
     * For example, buildAckPacket(7, k) frames a HEARTBEAT with request id 7 and body {}; with k
     * null it returns null.
     */
    fun buildAckPacket(requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.HEARTBEAT, requestId, null, key)

    /**
     * The only request sent in the clear: it hands the host the random key for its reply.
     */
    fun buildAccountInfo(requestId: Long, accountInfo: UserAccount, key: ByteArray?): ByteArray? {
        // The null check comes first, so no key text is ever built from a null key.
        if (key == null) return null
        // The key argument travels only inside the body, as CryptoUtil's encoding, and the frame
        // itself is made with a null key.
        val body = AccountInfoRequest(accountInfo, CryptoUtil.encode(key))
        return PacketHeader.create(CommandNames.PREPARE_LOGIN, requestId, gson.toJson(body), false).toFrame(null)
    }

    /**
     * Token and password-hash logins build the same LoginRequest shape, with the credential first
     * and no salt; only buildSaltedLogin fills the second field.
     */
    fun buildTokenLogin(requestId: Long, token: String, key: ByteArray?): ByteArray? =
        build(CommandNames.LOGIN, requestId, LoginRequest(token, null), key)

    fun buildPasswordLogin(requestId: Long, passwordHash: String, key: ByteArray?): ByteArray? =
        build(CommandNames.LOGIN, requestId, LoginRequest(passwordHash, null), key)

    fun buildSaltedLogin(requestId: Long, password: String, salt: String, key: ByteArray?): ByteArray? =
        build(CommandNames.LOGIN, requestId, LoginRequest(password, salt), key)

    fun buildEmptyRequest(requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.GET_CART_IDS, requestId, null, key)

    /**
     * The LongArray is copied into a List, because IdsRequest is built from a list here as in the
     * other id requests.
     */
    fun buildLongArrayRequest(requestId: Long, ids: LongArray, key: ByteArray?): ByteArray? =
        build(CommandNames.GET_CART_DETAILS, requestId, IdsRequest(ids.toList()), key)

    /**
     * Carts are converted by CartUtils.toCartModels into a CartPacksResponse and sent under
     * UPDATE_CART. buildCartsRequest, by contrast, sends the Cart objects as they are inside a
     * CartUpdatedRequest under UPDATE_CARTS.
     */
    fun buildJalraTro(requestId: Long, carts: List<Cart>, key: ByteArray?): ByteArray? =
        build(CommandNames.UPDATE_CART, requestId, CartPacksResponse().also { it.cartPacks = CartUtils.toCartModels(carts) }, key)

    fun buildConnectedDevicesRequest(requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.GET_CONNECTED_DEVICES, requestId, null, key)

    /**
     * From here on the request id follows the payload arguments, unlike the builders above, where
     * it comes first. Swapping version and requestId still compiles, because both are longs.
     */
    fun buildRequestWithId(version: Long, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.GET_ORDER_IDS, requestId, VersionRequest(version), key)

    fun buildIdArrayRequest(ids: LongArray, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.GET_ORDER_DETAILS, requestId, IdsRequest(ids.toList()), key)

    /**
     * receiptCount travels with the packs in one OrderPackResponse body.
     */
    fun buildOrderPacksRequest(packs: List<OrderBundle>, receiptCount: Int, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.UPDATE_ORDERS, requestId, app.payload.OrderPackResponse().also {
            it.orderPacks = packs
            it.receiptCount = receiptCount
        }, key)

    /**
     * Both print flags and the receipt count go into one OrderWithCartRequest. cartList may be
     * null, and by default Gson then leaves it out of the JSON.
     */
    fun buildOrderRequest(
        pack: OrderBundle,
        cartList: List<CartAddOn>?,
        receiptCount: Int,
        neverPrintKitchenCart: Boolean,
        forcePreventDefaultKitchenCart: Boolean,
        requestId: Long,
        key: ByteArray?
    ): ByteArray? = build(
        CommandNames.CREATE_ORDER_WITH_CART, requestId,
        OrderWithCartRequest(pack, cartList, receiptCount, neverPrintKitchenCart, forcePreventDefaultKitchenCart), key
    )

    fun buildTaxInvoiceRequest(taxInvoice: TaxInvoice, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.UPDATE_TAX_INVOICE, requestId, taxInvoice, key)

    fun buildIdListRequest(ids: List<Long>, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.SYNC_ORDER, requestId, IdsRequest(ids), key)

    /**
     * toPrintCart turns the job into its print-cart form before it is serialised.
     */
    fun buildKitchenCartRequest(job: PrinterJob, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.KITCHEN_PRINT, requestId, job.toPrintCart(), key)

    fun buildFailedPrintsRequest(requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.GET_FAILED_PRINTS, requestId, null, key)

    /**
     * Retry and discard take string ids, unlike the order id lists, which are longs.
     */
    fun buildRetryFailedPrintsRequest(ids: List<String>, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.RETRY_FAILED_PRINTS, requestId, IdsRequest(ids), key)

    fun buildDiscardFailedPrintsRequest(ids: List<String>, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.DISCARD_FAILED_PRINTS, requestId, IdsRequest(ids), key)

    fun buildCartsRequest(carts: List<Cart>, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.UPDATE_CARTS, requestId, CartUpdatedRequest(carts), key)

    fun buildSyncCartRequest(version: Long, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.SYNC_CART, requestId, VersionRequest(version), key)

    /**
     * The flag, wrapped in a FlagRequest, is the whole body of the SHUTDOWN command.
     */
    fun buildBooleanRequest(flag: Boolean, requestId: Long, key: ByteArray?): ByteArray? =
        build(CommandNames.SHUTDOWN, requestId, FlagRequest(flag), key)
}
