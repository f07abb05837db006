/*
 * Keeps the host device's cart tables in step with a cart server and answers cart reads from the
 * local ObjectStore. Outbound, loadCartFromCache picks dirty carts and uploadCarts sends them
 * through CartRepository; markMissingCartsDisabled and then mergeCartPacks fold the reply back
 * into the rows. Inbound, loadCartFromServer pages through server cart ids starting from the
 * stored cart version, and filterCartItems reconciles each page with the local rows.
 * updateCartItems stores incoming cart packs, giving new rows host ids from counters that
 * initIdCounters refreshes at its start, and returns copied packs. Both sync directions share the
 * cart version kept by getCartVersion and saveCartVersion.
 */
package app.cart.hostdata

import app.cart.datastore.CartRepository
import app.common.table.TableRecord
import app.data.service.CartService2 as HostCartDataStore
import app.database.CartMapper
import app.database.EntityMapper
import app.database.ObjectStore
import app.db.SyncMarker
import app.sync3.HostManager
import app.sync5.Cart2 as DBHostCart
import app.sync5.CartLine as DBHostCartDiscount
import app.sync5.CartOption as DBHostCartExtraFee
import app.sync5.CartPromotion as DBHostCartItemPrice
import app.sync5.SyncRecord as DBHostCartMember
import app.common.Logger2
import app.member.model.CartMemberData
import app.report.AppLog
import app.report.DataVersionKeys
import app.report.TimeUtils
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDiscountDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartExtraFeeDao
import com.ixtefen.android.ocha.framework.db.model.slave.CartItem as DBHostCartItem
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItemPriceDao
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartMemberDao
import org.greenrobot.greendao.rx.RxQuery
import java.util.Collections
import kotlin.Pair

/**
 * All reads and writes go through dbManager, and all server calls go through cartRequest. The id
 * counters below are instance state, so two overlapping calls to updateCartItems on one instance
 * could hand out the same host ids.
 */
class HostCartDataStoreImpl constructor(private val dbManager: ObjectStore,
                                        private val cartRequest: CartRepository) : HostCartDataStore {
    private val TAG = "HostCartDataStoreImpl"
    /**
     * Reactive query over enabled carts ordered by HostId, built once in init from the same
     * conditions that loadCarts uses.
     */
    private val dirtyCarts: RxQuery<DBHostCart>

    /**
     * Next free host ids for each cart table. initIdCounters resets them from the stored rows, and
     * updateCartItems adds to each the number of rows of that kind already queued in the same
     * call; the counters themselves are never advanced.
     */
    private var nextCartId: Long = 0
    private var nextItemId: Long = 0
    private var nextItemPriceId: Long = 0
    private var nextDiscountId: Long = 0
    private var nextExtraFeeId: Long = 0

    /**
     * Returns summary mappings of the enabled carts in HostId order.
     */
    override fun getCarts(): MutableList<Cart> =
        loadCarts(true)

    init {
        dirtyCarts = dbManager.queryFor(DBHostCart::class.java)
                .where(DBHostCartDao.Properties.Enabled.eq(true))
                .orderAsc(DBHostCartDao.Properties.HostId)
                .rx()
    }

    /**
     * Gathers the price object of every cart item that has one and writes them all in one
     * updateAll batch. addTimeFlag is passed straight through as the mapper's second argument; a
     * cart with no items still produces an updateAll call, on an empty list.
     */
    private fun saveItemPrices(cart: Cart, addTimeFlag: Boolean) {
        val cartItemPrices = mutableListOf<CartItemPrice>()
        if (!cart.cartItems.isNullOrEmpty()) {
            for (item in cart.cartItems!!) {
                if (item.cartItemPrice != null) {
                    cartItemPrices.add(item.cartItemPrice!!)
                }
            }
        }
        dbManager.updateAll(EntityMapper.mapList(cartItemPrices, addTimeFlag, CartMapper.getCartItemPriceToDb()))
    }

    /**
     * The cart version lives in the createdAt field of the marker row stored under cartVersionKey,
     * which saveCartVersion writes. A missing row reads as 0, and loadCartFromServer then starts
     * from version 0.
     */
    private fun getCartVersion(): Long {
        val version1 = dbManager.session.versionDao.load(DataVersionKeys.cartVersionKey)
        return version1?.createdAt ?: 0
    }

    /**
     * Reconciles server cart packs with existing local carts and returns the packs whose local
     * cart is not marked deleted. Packs with no matching local row are dropped. It returns null,
     * not an empty list, when the input is empty or no local row matches.
     */
    override fun filterCartItems(cartPacks: List<CartDetail>?): MutableList<CartDetail>? {
        if (cartPacks.isNullOrEmpty()) return null
        // Indexed by the server cart's clientId. If two packs share a clientId, the later one
        // replaces the earlier one.
        val serverCartPacks = HashMap<String, CartDetail>()
        for (cartPack in cartPacks) {
            serverCartPacks[cartPack.cart!!.clientId] = cartPack
        }
        val locals = dbManager.queryFor(DBHostCart::class.java).where(DBHostCartDao.Properties.ClientId.`in`(serverCartPacks.keys)).list()
        if (locals.isNullOrEmpty()) return null
        val validateLists = mutableListOf<CartDetail>()

        val updateHostCartList = mutableListOf<DBHostCart>()
        val removedCartList = mutableListOf<DBHostCart>()

        val removedCartItems = mutableListOf<DBHostCartItem>()
        val removedDiscounts = mutableListOf<DBHostCartDiscount>()
        val removedExtraFees = mutableListOf<DBHostCartExtraFee>()
        val removedCartItemPrices = mutableListOf<DBHostCartItemPrice>()
        val removedUserLabelCarts = mutableListOf<String>()
        for (hostCart in locals) {
            // Each local row finds its pack through the row's cartId, so a row whose cartId is not
            // a key in the map is skipped.
            val serverCartPack = serverCartPacks[hostCart.cartId] ?: continue
            // A cart the server has disabled but that is not yet deleted locally takes this path.
            // It is marked not synced, its child rows are queued for deletion and its client id is
            // queued for removal of its member rows. A cart that is already deleted falls to the
            // update branch instead.
            if (!serverCartPack.cart!!.enabled && !hostCart.isDeleted) {
                hostCart.isSynced = false
                removedCartList.add(hostCart)
                removedUserLabelCarts.add(hostCart.cartId)

                if (hostCart.items?.isNotEmpty() == true) {
                    removedCartItems.addAll(hostCart.items!!)

                    // Item price rows are reached through each item's host reference, so their
                    // deletion depends on that link being loaded.
                    for (hostCartItem in hostCart.items!!) {
                        if (hostCartItem.host != null) {
                            removedCartItemPrices.add(hostCartItem.host!!)
                        }
                    }
                }

                if (hostCart.discounts?.isNotEmpty() == true) {
                    removedDiscounts.addAll(hostCart.discounts!!)
                }

                if (hostCart.modifiers?.isNotEmpty() == true) {
                    removedExtraFees.addAll(hostCart.modifiers!!)
                }
            } else {
                // Copies three server values onto the local row. modifiedAt only moves forward,
                // and isSynced can only be cleared here, never set. For example, local modifiedAt
                // 200 with server updTime 150 stays at 200.
                hostCart.createdAt = serverCartPack.cart!!.serverId
                hostCart.customerName = serverCartPack.cart!!.clientData
                hostCart.pendingSync = serverCartPack.cart!!.addTime
                if (hostCart.modifiedAt < serverCartPack.cart!!.updTime) {
                    hostCart.modifiedAt = serverCartPack.cart!!.updTime
                }
                if (hostCart.isSynced) {
                    hostCart.isSynced = serverCartPack.cart!!.enabled
                }
                updateHostCartList.add(hostCart)
            }
            // Deletion state is read after the branch above, which never changes isDeleted, so the
            // state the row had on entry decides whether the pack is returned.
            if (!hostCart.isDeleted) {
                validateLists.add(serverCartPack)
            }
        }

        // Parent rows are written before their children are deleted, and the member delete runs
        // last as a bulk query. Each removeAll receives the full list, even when it is empty.
        dbManager.updateAll(updateHostCartList)
        dbManager.updateAll(removedCartList)

        dbManager.removeAll(removedCartItems)
        dbManager.removeAll(removedCartItemPrices)
        dbManager.removeAll(removedDiscounts)
        dbManager.removeAll(removedExtraFees)
        dbManager.queryFor(DBHostCartMember::class.java)
                .where(DBHostCartMemberDao.Properties.CartCid.`in`(removedUserLabelCarts)).buildDelete().executeDeleteWithoutDetachingEntities()
        return validateLists
    }


    /**
     * Must run before host ids are handed out. For each table it reads the single row with the
     * highest HostId and sets the counter to one more than a field of that row, or to 1 when the
     * table is empty.
     */
    private fun initIdCounters() {
        val carts = dbManager.queryFor(DBHostCart::class.java)
                .orderDesc(DBHostCartDao.Properties.HostId)
                .limit(1)
                .list()
        nextCartId = if (carts.isEmpty()) 1 else carts[0].timestamp + 1

        val cartItems = dbManager.queryFor(DBHostCartItem::class.java)
                .orderDesc(DBHostCartItemDao.Properties.HostId)
                .limit(1)
                .list()
        nextItemId = if (cartItems.isEmpty()) 1 else cartItems[0].serverId + 1

        val cartPromotions = dbManager.queryFor(DBHostCartItemPrice::class.java)
                .orderDesc(DBHostCartItemPriceDao.Properties.HostId)
                .limit(1)
                .list()
        nextItemPriceId = if (cartPromotions.isEmpty()) 1 else cartPromotions[0].createdAt + 1

        val cartLines = dbManager.queryFor(DBHostCartDiscount::class.java)
                .orderDesc(DBHostCartDiscountDao.Properties.HostId)
                .limit(1)
                .list()
        nextDiscountId = if (cartLines.isEmpty()) 1 else cartLines[0].unitPrice + 1

        val cartOptions = dbManager.queryFor(DBHostCartExtraFee::class.java)
                .orderDesc(DBHostCartExtraFeeDao.Properties.HostId)
                .limit(1)
                .list()
        nextExtraFeeId = if (cartOptions.isEmpty()) 1 else cartOptions[0].price + 1
    }

    /**
     * Returns the first stored item price whose ClientId matches, converted to the domain model,
     * or null when there is none.
     */
    private fun findCartItemPrice(clientId: String): CartItemPrice? {
        val results = dbManager.queryFor(DBHostCartItemPrice::class.java)
                .where(DBHostCartItemPriceDao.Properties.ClientId.eq(clientId)).list()
        return if (!results.isNullOrEmpty() && results.size > 0) {
            CartMapper.getCartItemPriceToDbConverterValue(results[0])
        } else null
    }

    /**
     * Lists enabled carts in ascending HostId order. isSummary picks the lighter summary mapping
     * over the full one. A null query result becomes an empty mutable list.
     */
    private fun loadCarts(isSummary: Boolean): MutableList<Cart> {
        val cartsInDb = dbManager.queryFor(DBHostCart::class.java)
                .where(DBHostCartDao.Properties.Enabled.eq(true))
                .orderAsc(DBHostCartDao.Properties.HostId)
                .list()
        if (cartsInDb != null) {
            return if (isSummary) {
                EntityMapper.mapList(cartsInDb, false, CartMapper.getDbCartToCartSummary())
            } else {
                EntityMapper.mapList(cartsInDb, false, CartMapper.getDbCartToCartFull())
            }
        }
        return mutableListOf()
    }


    /**
     * Splits the uploaded carts by their enabled flag. Disabled ones are saved, their child rows
     * and members are deleted by client id, and later they only take discount merges from the
     * server. Enabled ones are merged field by field with the matching server pack. Only merged
     * enabled carts are returned.
     */
    private fun mergeCartPacks(merge: MutableList<Cart>, carts: MutableList<CartDetail>): MutableList<Cart> {
        val localCarts = HashMap<String, Cart>()
        val remoteCarts = HashMap<String, Cart>()
        val addRemoteToLocalCartItems = mutableListOf<String>()
        val addRemoteToLocalDiscounts = mutableListOf<String>()
        val addRemoteToLocalOptions = mutableListOf<String>()
        val addRemoteToLocalCartItemPrices = mutableListOf<String>()
        val removeLocalMemberCarts = mutableListOf<String>()
        for (localCart in merge) {
            if (localCart.enabled) {
                localCarts[localCart.clientId] = localCart
            } else {
                remoteCarts[localCart.clientId] = localCart
                removeLocalMemberCarts.add(localCart.clientId)
                if (!localCart.cartItems.isNullOrEmpty()) {
                    for (cartItem in localCart.cartItems!!) {
                        addRemoteToLocalCartItems.add(cartItem.clientId)
                        cartItem.cartItemPrice?.run {
                            addRemoteToLocalCartItemPrices.add(clientId)
                        }
                    }
                }
                if (!localCart.subItems.isNullOrEmpty()) {
                    for (subItem in localCart.subItems!!) {
                        addRemoteToLocalDiscounts.add(subItem.clientId)
                    }
                }
                if (!localCart.cartSets.isNullOrEmpty()) {
                    for (cartSet in localCart.cartSets!!) {
                        addRemoteToLocalOptions.add(cartSet.clientId)
                    }
                }
            }
        }

        // All disabled carts are written with the flag false before any server data is applied.
        // Their items, discounts, item prices and extra fees are then removed by the collected
        // client ids.
        dbManager.updateAll(EntityMapper.mapList(remoteCarts.values.toList(), false, CartMapper.getCartToDb()))
        dbManager.removeAllOf(DBHostCartItem::class.java, addRemoteToLocalCartItems)

        dbManager.removeAllOf(DBHostCartDiscount::class.java, addRemoteToLocalDiscounts)

        dbManager.removeAllOf(DBHostCartItemPrice::class.java, addRemoteToLocalCartItemPrices)
        dbManager.removeAllOf(DBHostCartExtraFee::class.java, addRemoteToLocalOptions)

        // remove members of disabled carts
        dbManager.queryFor(DBHostCartMember::class.java)
                .where(DBHostCartMemberDao.Properties.CartCid.`in`(removeLocalMemberCarts)).buildDelete().executeDeleteWithoutDetachingEntities()

        val cartDetails = mutableListOf<Cart>()
        for (cartPack in carts) {
            val serverCart = cartPack.cart ?: continue
            // Server carts that are disabled are ignored here, so the second check on the next
            // branch is always true when it is reached.
            if (!serverCart.enabled) continue
            val localUnPaidCart = remoteCarts[serverCart.clientId]
            // A cart that is disabled locally but enabled on the server keeps its local disabled
            // state. It takes the server discounts through mergeDiscountsKeepHost and is written
            // with the flag true.
            if (localUnPaidCart != null && serverCart.enabled) {
                localUnPaidCart.mergeDiscountsKeepHost(serverCart)
                localUnPaidCart.enabled = false
                dbManager.update(CartMapper.toDbCart(localUnPaidCart, true))
                continue
            }
            val localPaidCart = localCarts[serverCart.clientId]
            // Server packs with no local cart in this upload batch are skipped, so nothing new is
            // created here.
            if (localPaidCart == null) continue
            localPaidCart.mergeDiscountsKeepHost(serverCart)

            if (localPaidCart.tableOrders != null && cartPack.tables != null) {
                localPaidCart.updateTableOrders(cartPack.tables!!)
            }
            // Table orders are refreshed only when both sides have them, and comments are cleared
            // before the cart row is written.
            localPaidCart.comments = null
            // The cart is rewritten with true as the mapper's second argument only when the local
            // and server enabled flags differ.
            val isNeedPush = localPaidCart.enabled != serverCart.enabled
            dbManager.update(CartMapper.toDbCart(localPaidCart, isNeedPush))

            if (!cartPack.items.isNullOrEmpty()) {
                val itemHashMap = HashMap<String, CartItem>()
                val isNeedPushItems = mutableListOf<CartItem>()
                for (item in cartPack.items!!) {
                    itemHashMap[item.clientId] = item
                }
                // Items are matched by clientId. Local items with no server counterpart are
                // written back unchanged, and server items with no local counterpart are not
                // added.
                for (localItem in localPaidCart.cartItems!!) {
                    val remoteItem = itemHashMap[localItem.clientId]
                    if (remoteItem != null) {
                        localItem.mergeFrom(remoteItem)
                        if (localItem.enabled != remoteItem.enabled) {
                            isNeedPushItems.add(localItem)
                        }
                    }
                    // take the stored cart item price if it exists
                    val localItemPrice = remoteItem?.cartItemPrice ?: continue
                    val existsItemPrice = findCartItemPrice(localItemPrice.clientId) ?: continue
                    localItem.cartItemPrice = existsItemPrice
                }

                // Every item is written with false, then only the items whose enabled flag
                // differed from the server are written again with true. Their prices are saved
                // afterwards through saveItemPrices.
                dbManager.updateAll(EntityMapper.mapList(localPaidCart.cartItems!!, false, CartMapper.getCartItemToDb()))
                if (isNeedPushItems.isNotEmpty()) {
                    dbManager.updateAll(EntityMapper.mapList(isNeedPushItems, true, CartMapper.getCartItemToDb()))
                }
                saveItemPrices(localPaidCart, false)
            }
            // A null or empty discount list from the server leaves the local discounts untouched.
            if (cartPack.discounts != null) {
                if (cartPack.discounts!!.isNotEmpty()) {
                    val discountHashMap = HashMap<String, CartDiscount>()
                    val isNeedPushDiscounts = mutableListOf<CartDiscount>()
                    for (remoteDiscount in cartPack.discounts!!) {
                        discountHashMap[remoteDiscount.clientId] = remoteDiscount
                    }
                    for (localDiscount in localPaidCart.subItems!!) { // merge remote data to local data
                        val remoteDiscount = discountHashMap[localDiscount.clientId]
                        if (remoteDiscount != null) {
                            // mergeFrom may overwrite hostId, so it is saved before the merge and
                            // restored after it. The local host id is kept whatever the server
                            // sends. The same pattern is used for extra fees below.
                            val hostId = localDiscount.hostId
                            localDiscount.mergeFrom(remoteDiscount)
                            localDiscount.hostId = hostId
                            if (localDiscount.enabled != remoteDiscount.enabled) {
                                isNeedPushDiscounts.add(localDiscount)
                            }
                        }
                    }
                    dbManager.updateAll(EntityMapper.mapList(localPaidCart.subItems!!, false, CartMapper.getCartDiscountToDb()))
                    if (isNeedPushDiscounts.isNotEmpty()) {
                        dbManager.updateAll(EntityMapper.mapList(isNeedPushDiscounts, true, CartMapper.getCartDiscountToDb()))
                    }
                }
            }

            val remoteMember = cartPack.member
            // Members are merged only when both sides have one, and the member row is written with
            // the flag false.
            if (remoteMember != null && localPaidCart.member != null) {
                // merge remote data to local data
                localPaidCart.member!!.mergeFrom(remoteMember)
                dbManager.update(CartMapper.toDbCartMember(localPaidCart.member!!, false))
            }

            // Extra fees follow the same match-by-clientId, write-all-then-rewrite-changed pattern
            // as discounts. An empty or null server list leaves them unchanged.
            if (cartPack.extraFees != null) {
                if (cartPack.extraFees!!.isNotEmpty()) {
                    val optionHashMap = HashMap<String, CartExtraFee>()
                    val isNeedPushOptions = mutableListOf<CartExtraFee>()
                    for (remoteOption in cartPack.extraFees!!) {
                        optionHashMap[remoteOption.clientId] = remoteOption
                    }
                    for (localOption in localPaidCart.cartSets!!) { // merge remote data to local extra fees
                        val remoteOption = optionHashMap[localOption.clientId]
                        if (remoteOption != null) {
                            val hostId = localOption.hostId
                            localOption.mergeFrom(remoteOption)
                            localOption.hostId = hostId
                            if (localOption.enabled != remoteOption.enabled) {
                                isNeedPushOptions.add(localOption)
                            }
                        }
                    }

                    dbManager.updateAll(EntityMapper.mapList(localPaidCart.cartSets!!, false, CartMapper.getCartExtraFeeToDb()))
                    if (isNeedPushOptions.isNotEmpty()) {
                        dbManager.updateAll(EntityMapper.mapList(isNeedPushOptions, true, CartMapper.getCartExtraFeeToDb()))
                    }
                }
            }
            cartDetails.add(localPaidCart)
        }
        return cartDetails
    }

    /**
     * Marks as disabled, in memory only, every pushed cart that has no local row or whose local
     * row is not synced. mergeCartPacks later sorts carts by this flag. If the query returns null,
     * no cart is changed.
     */
    private fun markMissingCartsDisabled(pushList: MutableList<Cart>) {
        val uuidList = mutableListOf<String>()
        for (cart in pushList) {
            uuidList.add(cart.clientId)
        }
        val localCarts = dbManager.queryFor(DBHostCart::class.java).where(DBHostCartDao.Properties.ClientId.`in`(uuidList)).list()
        if (localCarts != null) {
            val localCartHashMap = HashMap<String, DBHostCart>()
            for (localCart in localCarts) {
                localCartHashMap[localCart.cartId] = localCart
            }
            for (remoteCart in pushList) {
                val localCart = localCartHashMap[remoteCart.clientId]
                // For example, with three pushed carts of which only one has a synced local row,
                // the other two get enabled = false.
                if (localCart != null && localCart.isSynced) continue
                remoteCart.enabled = false
            }
        }
    }

    /**
     * Returns the server's success flag together with the reply packs for carts that were new to
     * the server (serverId 0 before the upload) and that the server reports as enabled. Error
     * codes 401 and 4 raise NetworkException; other failures return false with an empty list.
     */
    private fun uploadCarts(pushList: MutableList<Cart>): Pair<Boolean, MutableList<CartDetail>> {
        val result = cartRequest.createOrUpdateJalraTro(pushList)
        val cartList = mutableListOf<CartDetail>()
        val postServer = mutableListOf<String>()
        if (result.isSuccess && result.cartPacks != null) {
            for (cart in pushList) {
                // New carts are collected before markMissingCartsDisabled and mergeCartPacks run,
                // because those steps change the same Cart objects.
                if (cart.serverId == 0.toLong()) {
                    postServer.add(cart.clientId)
                }
            }

            // The disable marking must come first, because mergeCartPacks decides on the enabled
            // flag which carts are merged and which are reset.
            markMissingCartsDisabled(pushList)

            mergeCartPacks(pushList, result.cartPacks!!)

            for (cartPack in result.cartPacks!!) {
                val serverCart = cartPack.cart!!
                if (serverCart.enabled && postServer.contains(serverCart.clientId)) {
                    cartList.add(cartPack)
                    AppLog.debug("need push serverId to slave: " + cartPack.cart!!.serverId)
                }
            }

            // The version only moves forward. For example, a reply version of 12 with a stored
            // version of 15 leaves 15 in place.
            if (result.localVersion > getCartVersion()) {
                saveCartVersion(result.localVersion)
            }
        } else {
            AppLog.warning("DebugSync HostCartDataStore uploadHostCartsToServer: success " + result.isSuccess + "  error:  " + result.errorCode)
            if (result.errorCode == 401 || result.errorCode == 4) {
                throw NetworkException(result.errorCode, result.errorMessage)
            }
        }
        return Pair(result.isSuccess, cartList)
    }

    /**
     * Uploads dirty carts in batches of at most 50 per call. For example, with 120 dirty carts
     * this call sends the first 50 and returns false even if they were accepted, so the first
     * element alone does not mean failure in that branch. The broadcast extra is true only when an
     * upload failed.
     */
    override fun loadCartFromCache(): Pair<Boolean, MutableList<CartDetail>> {
        val carts = dbManager.queryFor(DBHostCart::class.java).where(DBHostCartDao.Properties.Dirty.eq(true)).list()
        carts?.run {
            AppLog.debug("DebugSync HostCartDataStore uploadHostCartsToServer: dirty carts in db " + carts.size)
            if (carts.size == 0) {
                return Pair(true, Collections.emptyList())
            }
            // Dirty rows are mapped through the reset mapper before upload, and the resulting list
            // is then split and marked by uploadCarts.
            val pushList = EntityMapper.mapList(carts, false, CartMapper.getDbCartToCartReset())
            if (pushList.size > 50) {
                val result = uploadCarts(pushList.subList(0, 50))
                if (!result.first) {
                    HostManager.broadcastWithExtra("com.ixtefen.android.ocha.host_dirty_cart_updated", true)
                }
                return Pair(false, result.second)
            } else {
                val result = uploadCarts(pushList)
                HostManager.broadcastWithExtra("com.ixtefen.android.ocha.host_dirty_cart_updated", !result.first)
                return Pair(result.first, result.second)
            }
        }
        return Pair(true, Collections.emptyList())
    }

    /**
     * Looks up one cart by client id and maps it in full. unique() expects at most one row per
     * client id, and the result is null when there is none.
     */
    override fun getCartById(cartId: String): Cart? {
        val cart1 = dbManager.queryFor(DBHostCart::class.java).where(DBHostCartDao.Properties.ClientId.eq(cartId)).unique()
        if (cart1 != null) {
            return CartMapper.toCart(cart1, false, false)
        }
        return null
    }

    /**
     * Builds a CartDetail from one cart. Items, discounts and extra fees are set only when
     * non-empty and stay at their defaults otherwise, while tables, comments and member are copied
     * as they are. It returns null when no cart matches.
     */
    override fun getCartItemById(cartId: String): CartDetail? {
        val cart = dbManager.queryFor(DBHostCart::class.java).where(DBHostCartDao.Properties.ClientId.eq(cartId)).unique()
        var model: CartDetail? = null
        if (cart != null) {
            val fullCart = CartMapper.toCart(cart, false, false)
            model = CartDetail()
            model.cart = fullCart
            if (!fullCart.cartItems.isNullOrEmpty()) {
                model.items = fullCart.cartItems
            }
            if (!fullCart.subItems.isNullOrEmpty()) {
                model.discounts = fullCart.subItems
            }
            model.tables = fullCart.tableOrders
            model.editings = fullCart.comments
            model.member = fullCart.member
            if (!fullCart.cartSets.isNullOrEmpty()) {
                model.extraFees = fullCart.cartSets
            }
        }
        return model
    }

    /**
     * Pulls server changes newer than the stored cart version. A requested version from 1 up to
     * the local version means nothing to fetch. For example, version 5 with local version 7
     * returns true and an empty list at once, while version 0 always fetches.
     */
    override fun loadCartFromServer(version: Long): Pair<Boolean, MutableList<CartDetail>> {
        var success = true
        var localVersion = getCartVersion()
        Logger2.de(TAG, "DebugSync HostCartDataStore loadCartFromServer: version $version, currentVersion $localVersion")
        if (version in 1..localVersion) {
            return Pair(success, Collections.emptyList())
        }
        var doNext = true
        val details = mutableListOf<CartDetail>()
        // Each round asks for cart ids changed since localVersion, fetches their details, and
        // reconciles them through filterCartItems. The loop continues while the server reports
        // hasMore and stops after a failed id request.
        while (doNext) {
            val serverIds = cartRequest.fetchCartIdByVersionSync(localVersion)
            if (serverIds.isSuccess && serverIds.cartList != null) {
                val serverIdList = mutableListOf<Long>()
                for (cart in serverIds.cartList!!) {
                    serverIdList.add(cart.serverId)
                }
                val packs = cartRequest.fetchCartDetailSync(serverIdList)
                if (packs.isSuccess && packs.cartPacks != null) {
                    val cartDetails = filterCartItems(packs.cartPacks!!)
                    if (cartDetails != null) {
                        details.addAll(cartDetails)
                    }
                } else {
                    AppLog.warning("DebugSync HostCartDataStore loadCartFromServer: success " + serverIds.isSuccess + "  error:  " + serverIds.errorCode)
                    if (serverIds.errorCode == 401 || serverIds.errorCode == 4) {
                        throw NetworkException(serverIds.errorCode, serverIds.errorMessage)
                    }
                }
                // A failed detail fetch marks the whole pull as unsuccessful but does not stop
                // paging. Packs already gathered are still returned.
                if (!packs.isSuccess) {
                    success = false
                }
                doNext = serverIds.hasMore
            } else {
                AppLog.warning("DebugSync HostCartDataStore loadCartFromServer: success " + serverIds.isSuccess + "  error:  " + serverIds.errorCode)
                if (serverIds.errorCode == 401 || serverIds.errorCode == 4) {
                    throw NetworkException(serverIds.errorCode, serverIds.errorMessage)
                }
                doNext = false
            }
            if (!serverIds.isSuccess) {
                success = false
            } else {
                // The saved version and localVersion advance together, so the next page is
                // requested from the new version. A lower or equal server version changes neither.
                val cartVersion = serverIds.cartVersion
                if (cartVersion > localVersion) {
                    saveCartVersion(cartVersion)
                    localVersion = cartVersion
                }
            }
        }
        return Pair(success, details)
    }

    private fun getCurrentTime(): Long {
        return TimeUtils.now()
    }

    /**
     * Each save replaces the marker row under the same key.
     */
    private fun saveCartVersion(version: Long) {
        val marker = SyncMarker().apply {
            key = DataVersionKeys.cartVersionKey
            createdAt = version
            this.version = TimeUtils.now()
        }
        dbManager.session.versionDao.insertOrReplace(marker)
    }

    /**
     * Loads carts whose HostId is in cartIds, in ascending HostId order, and builds one CartDetail
     * per cart the same way as getCartItemById. Ids with no row are left out, so the result may be
     * shorter than the input.
     */
    override fun getItemsByIds(cartIds: MutableList<Long>): MutableList<CartDetail> {
        Logger2.de(TAG, "getCartDetails, cartIds=$cartIds")
        val cartDetails = mutableListOf<CartDetail>()
        val results = dbManager.queryFor(DBHostCart::class.java)
                .where(DBHostCartDao.Properties.HostId.`in`(cartIds))
                .orderAsc(DBHostCartDao.Properties.HostId)
                .list()
        if (!results.isNullOrEmpty()) {
            val fullCarts = EntityMapper.mapList(results, false, CartMapper.getDbCartToCartFull())
            for (entry in fullCarts) {
                val model = CartDetail()
                model.cart = entry
                if (!entry.cartItems.isNullOrEmpty()) {
                    model.items = entry.cartItems
                }
                if (!entry.subItems.isNullOrEmpty()) {
                    model.discounts = entry.subItems
                }
                model.tables = entry.tableOrders
                model.editings = entry.comments
                model.member = entry.member
                if (!entry.cartSets.isNullOrEmpty()) {
                    model.extraFees = entry.cartSets
                }
                cartDetails.add(model)
            }
        }
        Logger2.de(TAG, "getCartDetails, packs=$cartDetails")
        return cartDetails
    }


    /**
     * Stores each incoming pack and returns one reply pack per pack that has a cart. The entities
     * from the request are changed in place and collected per kind; they are saved in batches at
     * the end with true as the mapper's second argument. The reply holds separate objects built
     * with copyAllFrom or field copies.
     */
    override fun updateCartItems(requestPacks: List<CartDetail>?): MutableList<CartDetail> {
        val dbCarts = mutableListOf<Cart>()
        val dbItems = mutableListOf<CartItem>()
        val dbItemPrices = mutableListOf<CartItemPrice>()
        val dbDiscounts = mutableListOf<CartDiscount>()
        val dbUserLabels = mutableListOf<CartMemberData>()
        val dbExtraFees = mutableListOf<CartExtraFee>()
        val nowTime = getCurrentTime()
        val replyPacks = mutableListOf<CartDetail>()
        // Counters are recomputed from the database on every call. Host ids given out earlier in
        // this call are not saved yet, so they are tracked through the sizes of the pending lists.
        initIdCounters()
        Logger2.de(TAG, "updateCartList. requestPacks=$requestPacks")
        for (requestPack in requestPacks.orEmpty()) {
            val replyPack = CartDetail()
            replyPack.cart = Cart()

            // A pack without a cart is skipped, but a fresh reply object has already been built
            // for it and is thrown away.
            val cart = requestPack.cart ?: continue
            if (cart.hostId == 0L) {
                cart.addTime = nowTime
                // new carts take the next free host id
                cart.hostId = nextCartId + dbCarts.size
            }

            val requestItems = mutableListOf<CartItem>()
            if (!requestPack.items.isNullOrEmpty()) {
                for (item in requestPack.items!!) {
                    item.cartId = cart.clientId
                    if (item.hostId == 0L) {
                        item.addTime = nowTime
                        // Items, item prices, discounts and extra fees take new host ids the same
                        // way, from their own counter plus their own pending-list size.
                        item.hostId = nextItemId + dbItems.size
                    }
                    val localItemPrice = item.cartItemPrice
                    if (localItemPrice != null) {
                        // Each price is linked to its item's clientId before saving, whether or
                        // not it is new.
                        localItemPrice.cartItemId = item.clientId

                        if (localItemPrice.hostId == 0L) {
                            localItemPrice.addTime = nowTime
                            localItemPrice.hostId = nextItemPriceId + dbItemPrices.size
                        }
                        localItemPrice.updTime = nowTime
                        dbItemPrices.add(localItemPrice)
                    }
                    item.updTime = nowTime
                    dbItems.add(item)

                    val itemNew = CartItem()
                    itemNew.copyAllFrom(item)
                    itemNew.cartItemPrice = CartItemPrice()
                    itemNew.cartItemPrice!!.copyAllFrom(item.cartItemPrice)
                    requestItems.add(itemNew)
                }
            }

            val requestDiscounts = mutableListOf<CartDiscount>()
            if (!requestPack.discounts.isNullOrEmpty()) {
                for (discount in requestPack.discounts!!) {
                    discount.cartId = cart.clientId
                    if (discount.hostId == 0L) {
                        discount.addTime = nowTime
                        discount.hostId = nextDiscountId + dbDiscounts.size
                    }
                    discount.updTime = nowTime
                    dbDiscounts.add(discount)

                    val newSubItem = CartDiscount()
                    newSubItem.copyAllFrom(discount)
                    requestDiscounts.add(newSubItem)
                }
            }

            val requestTables = mutableListOf<TableRecord>()
            if (!requestPack.tables.isNullOrEmpty()) {
                for (table in requestPack.tables!!) {
                    // A table keeps its addTime unless it is zero. Comments below always get
                    // addTime set to now.
                    if (table.addTime == 0.toLong()) {
                        table.addTime = nowTime
                    }
                    table.updTime = nowTime
                    val newTableOrder = TableRecord()
                    newTableOrder.serverId = table.serverId
                    newTableOrder.clientId = table.clientId
                    newTableOrder.enabled = table.enabled
                    newTableOrder.updTime = table.updTime
                    newTableOrder.addTime = table.addTime
                    requestTables.add(newTableOrder)
                }
            }

            val requestEditings = mutableListOf<CartAddOn>()
            if (!requestPack.editings.isNullOrEmpty()) {
                for (editing in requestPack.editings!!) {
                    editing.addTime = nowTime
                    editing.updTime = nowTime
                    val comment = CartAddOn()
                    comment.serverId = editing.serverId
                    comment.clientId = editing.clientId
                    comment.enabled = editing.enabled
                    comment.updTime = editing.updTime
                    comment.addTime = editing.addTime
                    requestEditings.add(comment)
                }
            }

            var requestMember: CartMemberData? = null
            if (requestPack.member != null) {
                val memberOrigin = requestPack.member
                memberOrigin!!.apply {
                    updTime = nowTime
                    if (hostId == 0L) {
                        addTime = nowTime
                        // A new member takes the cart's host id rather than a counter value, so
                        // the cart's host id must be set before this point.
                        hostId = cart.hostId
                    }
                }
                dbUserLabels.add(memberOrigin)

                requestMember = CartMemberData(memberOrigin.uid, memberOrigin.memberId, memberOrigin.clientTime, memberOrigin.cartCid, memberOrigin.deviceId).apply {
                    serverId = memberOrigin.serverId
                    clientId = memberOrigin.clientId
                    totalQuantity = memberOrigin.totalQuantity
                    totalAmount = memberOrigin.totalAmount
                    enabled = memberOrigin.enabled
                    updTime = nowTime
                    addTime = nowTime
                    hostId = cart.hostId
                }

                // drop the other members stored for this cart
                dbManager.queryFor(DBHostCartMember::class.java)
                        .where(DBHostCartMemberDao.Properties.CartCid.eq(requestPack.cart!!.clientId)
                                , DBHostCartMemberDao.Properties.ClientId.notEq(memberOrigin.clientId)).buildDelete().executeDeleteWithoutDetachingEntities()
            }

            val requestExtraFees = mutableListOf<CartExtraFee>()
            if (!requestPack.extraFees.isNullOrEmpty()) {
                for (extraFee in requestPack.extraFees!!) {
                    extraFee.cartCid = cart.clientId
                    if (extraFee.hostId == 0L) {
                        extraFee.addTime = nowTime
                        extraFee.hostId = nextExtraFeeId + dbExtraFees.size
                    }
                    extraFee.updTime = nowTime
                    dbExtraFees.add(extraFee)

                    val newOption = CartExtraFee()
                    newOption.copyAllFrom(extraFee)
                    requestExtraFees.add(newOption)
                }
            }

            // The stored cart points at the request's own child lists, while the reply pack holds
            // the copies built above.
            cart.cartItems = requestPack.items
            cart.subItems = requestPack.discounts
            cart.tableOrders = requestPack.tables
            cart.comments = requestPack.editings
            cart.member = requestPack.member
            cart.cartSets = requestPack.extraFees
            cart.updTime = nowTime
            dbCarts.add(cart)

            replyPack.cart!!.copyFrom(cart)

            if (requestItems.isNotEmpty()) {
                replyPack.items = requestItems
            }
            if (requestDiscounts.isNotEmpty()) {
                replyPack.discounts = requestDiscounts
            }
            // Tables, comments and member are always set on the reply, even when empty or null,
            // while items, discounts and extra fees are set only when non-empty.
            replyPack.tables = requestTables
            replyPack.editings = requestEditings
            replyPack.member = requestMember
            if (requestExtraFees.isNotEmpty()) {
                replyPack.extraFees = requestExtraFees
            }
            replyPacks.add(replyPack)
        }


        // local save
        if (dbCarts.isNotEmpty()) dbManager.updateAll(EntityMapper.mapList(dbCarts, true, CartMapper.getCartToDb()))
        if (dbItems.isNotEmpty()) dbManager.updateAll(EntityMapper.mapList(dbItems, true, CartMapper.getCartItemToDb()))
        if (dbItemPrices.isNotEmpty()) dbManager.updateAll(EntityMapper.mapList(dbItemPrices, true, CartMapper.getCartItemPriceToDb()))

        if (dbDiscounts.isNotEmpty()) dbManager.updateAll(EntityMapper.mapList(dbDiscounts, true, CartMapper.getCartDiscountToDb()))
        if (dbUserLabels.isNotEmpty()) dbManager.updateAll(EntityMapper.mapList(dbUserLabels, true, CartMapper.getCartMemberToDb()))
        if (dbExtraFees.isNotEmpty()) dbManager.updateAll(EntityMapper.mapList(dbExtraFees, true, CartMapper.getCartExtraFeeToDb()))

        Logger2.de(TAG, "updateCartList. replyPacks=$replyPacks")
        return replyPacks
    }
}
