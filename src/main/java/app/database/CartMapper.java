/*
 * Converts between domain orders and carts and the host rows they're stored in. Orders map in one
 * step to and from ExtendedSyncRecord. Carts and their parts take two steps: EntityMapper goes
 * from the domain object to the local row, then this class copies that row into the host row and
 * adds the host id, and reading back reverses both steps. The three-argument toCart gathers the
 * row's items, their price rows, discounts, extra fees and owner, and hands them to the
 * six-argument toCart, which rebuilds every child and copies each host id back. The ValueConverter
 * factories wrap these paths so callers can choose summary, full or reset loading.
 */
package app.database;

import android.text.TextUtils;

import app.db.CartEntity;
import app.db.CashLedgerRecord;
import app.db.PaymentRecord;
import app.db.SyncRecord;
import app.db.SyncableRecord;
import app.sync5.Cart2;
import app.sync5.CartLine;
import app.sync5.CartOption;
import app.sync5.CartPromotion;
import app.sync5.ExtendedSyncRecord;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import app.member.model.CartMemberData;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps orders to and from the rows of the host order table (DBHOST_ORDER, held as
 * ExtendedSyncRecord), the way EntityMapper does for the local order table. The flag passed to the
 * row converter is the row's dirty column.
 */
public class CartMapper {

    /**
     * A single static Gson serves every converter, and Gson instances can be shared across
     * threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * The converter's flag is written into the row's dirty column.
     */
    public static final ValueConverter<OrderDraft, ExtendedSyncRecord> orderToDb = (value, flag) -> toDbOrder(value, flag);
    /**
     * The flag is passed through, but toOrder doesn't use it.
     */
    public static final ValueConverter<ExtendedSyncRecord, OrderDraft> dbToOrder = (value, flag) -> toOrder(value, flag);

    /** OrderDraft to its host order row. */
    public static ExtendedSyncRecord toDbOrder(OrderDraft d, boolean dirty) {
        // Null in gives null out. Every row mapper below keeps this rule.
        if (d == null) {
            return null;
        }
        // The arguments are positional, so moving one shifts every later column. Money goes in
        // through toPlainString, so 1E+2 is stored as "100" and read back without an exponent. The
        // tax invoice column is always written as null.
        return new ExtendedSyncRecord(
                d.clientId, // clientId
                d.hostId, // hostId
                d.serverId, // serverId
                d.clientData, // clientData
                d.enabled, // enabled
                d.updTime, // updateTime
                d.addTime, // addTime
                dirty, // dirty
                d.status, // status
                d.uid, // uid
                d.deviceId, // deviceId
                d.cashierName, // cashierName
                d.moneyRounding == null ? null : d.moneyRounding.toPlainString(), // moneyRounding
                d.moneyPayable == null ? null : d.moneyPayable.toPlainString(), // moneyPayable
                d.clientTime, // clientTime
                d.cartCid, // cartCid
                d.detail == null ? null : GSON.toJson(d.detail), // orderPack
                null, // taxInvoice
                d.appType, // appType
                d.provider); // provider
    }

    /** OrderDraft back from its host order row, with its pack as detail. */
    public static OrderDraft toOrder(ExtendedSyncRecord e, boolean flag) {
        if (e == null) {
            return null;
        }
        OrderDraft d = new OrderDraft();
        // Each field is read back from the getter that returns the column the writer filled. The
        // pairing follows constructor position, not getter names, so a new column must be added on
        // both sides.
        d.clientId = e.getKey();
        d.hostId = e.getAmount();
        d.serverId = e.getTotal();
        d.clientData = e.getLabel();
        d.enabled = e.isActive();
        d.updTime = e.getVersion();
        d.addTime = e.getSortOrder();
        d.status = e.getRank();
        d.uid = e.getSyncedAt();
        d.deviceId = e.getRevision();
        d.cashierName = e.getNote();
        // Null or empty text gives null. "12.50" becomes 12.50 with scale 2, and non-numeric text
        // throws NumberFormatException.
        d.moneyRounding = TextUtils.isEmpty(e.getCategory()) ? null : new BigDecimal(e.getCategory());
        d.moneyPayable = TextUtils.isEmpty(e.getTitle()) ? null : new BigDecimal(e.getTitle());
        d.clientTime = e.getUpdatedAt();
        d.cartCid = e.getIconPath();
        // The pack JSON is parsed back into an OrderBundle. An empty column leaves detail null,
        // matching the null written for a missing detail.
        d.detail = TextUtils.isEmpty(e.getCode()) ? null : GSON.fromJson(e.getCode(), OrderBundle.class);
        d.appType = e.getCount();
        d.provider = e.getPosition();
        return d;
    }

    /** Local cart row (DBCART) to its host cart row (DBHOST_CART), column by column. */
    public static Cart2 toHostCartRow(CartEntity e, long hostId) {
        if (e == null) {
            return null;
        }
        // The host cart row takes the local key first and the host id second, and every remaining
        // local column follows in order.
        return new Cart2(e.getKey(), hostId, e.getServerId(), e.getSkuCode(), e.isChecked(), e.getVersion(), e.getSortKey(),
                e.isSynced(), e.getQuantity(), e.getName(), e.getNote(), e.getDiscountPercent(), e.getPriority(),
                e.getUnitLabel(), e.getMaxCount(), e.getMinCount(), e.getPriceCents(), e.getServerUpdatedAt(),
                e.getCreatedAt(), e.getImageUrl(), e.getPosition(), e.getModifierText(), e.getTags(), e.getMemo(),
                e.getCategoryName(), e.getSortRank(), e.getTaxRate(), e.getOwnerId(), e.getRemark());
    }

    /** Host cart row back to the local cart row; the host id has no local column. */
    public static CartEntity fromHostCartRow(Cart2 h) {
        if (h == null) {
            return null;
        }
        // The host id has no slot here, so toCart and the summary converter set it on the domain
        // cart after EntityMapper runs.
        return new CartEntity(h.getCartId(), h.getCreatedAt(), h.getCustomerName(), h.isSynced(), h.getModifiedAt(),
                h.getPendingSync(), h.isDeleted(), h.getSequence(), h.getContactPhone(), h.getContactEmail(),
                h.getGuestCount(), h.getSortOrder(), h.getTag(), h.getStatus(), h.getPriority(), h.getLastModified(),
                h.getClosedAt(), h.getExpiresAt(), h.getRemark(), h.getQuantity(), h.getShopCode(), h.getShopName(),
                h.getLabel(), h.getDescription(), h.getColorIndex(), h.getDisplayOrder(), h.getOwnerId(), h.getExtraInfo());
    }

    /** Local cart item row to its host row. */
    public static com.ixtefen.android.ocha.framework.db.model.slave.CartItem toHostCartItemRow(
            com.ixtefen.android.ocha.framework.db.model.CartItem e, long hostId) {
        if (e == null) {
            return null;
        }
        // In this host row the host id comes third, after key and name, rather than second as in
        // the other host rows.
        return new com.ixtefen.android.ocha.framework.db.model.slave.CartItem(e.getKey(), e.getName(), hostId,
                e.getTimestamp(), e.getTag(), e.getSynced(), e.getVersion(), e.getSyncTime(), e.getDirty(), e.getItemId(),
                e.getModifiers(), e.getComment(), e.getDiscount(), e.getTaxCode(), e.getCategory(), e.getQuantity(),
                e.getUnit(), e.getSequence(), e.getGroupId(), e.getGroupName(), e.getStatus(), e.getLogText(),
                e.getPriceKey(), e.getLabel(), e.getCreatedTime(), e.getUpdatedTime(), e.getFlags());
    }

    public static com.ixtefen.android.ocha.framework.db.model.CartItem fromHostCartItemRow(
            com.ixtefen.android.ocha.framework.db.model.slave.CartItem h) {
        if (h == null) {
            return null;
        }
        // The host id isn't carried into the local row; toCart sets it on the domain item
        // afterwards.
        return new com.ixtefen.android.ocha.framework.db.model.CartItem(h.getKey(), h.getName(), h.getUpdatedAt(),
                h.getNote(), h.isActive(), h.getVersion(), h.getSyncedAt(), h.isDeleted(), h.getCategoryKey(), h.getCode(),
                h.getImageUrl(), h.getBarcode(), h.getDescription(), h.getColor(), h.getSortOrder(), h.getUnitName(),
                h.getStockLevel(), h.getTaxName(), h.getTaxCode(), h.getKind(), h.getRemark(), h.getPriceKey(),
                h.getExtra(), h.getCreatedAt(), h.getModifiedAt(), h.getFlags());
    }

    /** Local cart item price row to its host row. */
    public static CartPromotion toHostCartItemPriceRow(PaymentRecord e, long hostId) {
        if (e == null) {
            return null;
        }
        // Price rows follow the usual layout: key, host id, then the local columns.
        return new CartPromotion(e.getKey(), hostId, e.getAmount(), e.getCurrency(), e.getMethod(), e.getReference(),
                e.getNote(), e.getStatus(), e.isPaid(), e.getVersion(), e.getUpdateTime(), e.getCreatedAt(), e.getTotal(),
                e.isVoided());
    }

    public static PaymentRecord fromHostCartItemPriceRow(CartPromotion h) {
        if (h == null) {
            return null;
        }
        return new PaymentRecord(h.getRecordId(), h.getUpdatedAt(), h.getName(), h.getCode(), h.getTitle(),
                h.getSubtitle(), h.getNote(), h.isActive(), h.getStartTime(), h.getEndTime(), h.getSequence(),
                h.getTotal(), h.isEnabled());
    }

    /** Local cart discount row to its host row. */
    public static CartLine toHostCartDiscountRow(SyncableRecord e, long hostId) {
        if (e == null) {
            return null;
        }
        // Discount rows follow the same key, host id, columns layout.
        return new CartLine(e.getKey(), hostId, e.getCreatedAt(), e.getTitle(), e.getSubtitle(), e.isVisible(),
                e.getVersion(), e.getWeight(), e.isSelected(), e.getImageUrl(), e.getCode(), e.getDescription(),
                e.getCount(), e.getLimit(), e.getUpdatedAt(), e.getDeletedAt());
    }

    public static SyncableRecord fromHostCartDiscountRow(CartLine h) {
        if (h == null) {
            return null;
        }
        return new SyncableRecord(h.getItemCode(), h.getTotalPrice(), h.getItemName(), h.getNotes(), h.isTaxable(),
                h.getDiscountAmount(), h.getServiceCharge(), h.isOpenPrice(), h.getCategoryId(), h.getModifierNote(),
                h.getDisplayName(), h.getSortIndex(), h.getQuantity(), h.getTax(), h.getLineTotal());
    }

    /** Local cart extra fee row to its host row. */
    public static CartOption toHostCartExtraFeeRow(SyncRecord e, long hostId) {
        if (e == null) {
            return null;
        }
        // Extra fee rows follow the same key, host id, columns layout.
        return new CartOption(e.getClientId(), hostId, e.getServerId(), e.getUid(), e.getDeviceId(), e.getSection(),
                e.getSequence(), e.getText(), e.getTextEn(), e.getPercent(), e.getType(), e.getExtraFeeId(), e.getValue(),
                e.getUpdateTime(), e.getAddTime(), e.getCartId(), e.getClientData(), e.getEnabled(), e.getDirty());
    }

    public static SyncRecord fromHostCartExtraFeeRow(CartOption h) {
        if (h == null) {
            return null;
        }
        return new SyncRecord(h.getKey(), h.getExtraCharge(), h.getTaxAmount(), h.getDiscountAmount(), h.getSortIndex(),
                h.getMaxSelect(), h.getCategoryId(), h.getDisplayName(), h.getTag(), h.getPriority(), h.getLabel(),
                h.getDescription(), h.getVersion(), h.getLineTotal(), h.getImageUrl(), h.getIconName(), h.isMultiSelect(),
                h.isRequired());
    }

    /** Local cart member row to its host row. */
    public static app.sync5.SyncRecord toHostCartMemberRow(CashLedgerRecord e, long hostId) {
        if (e == null) {
            return null;
        }
        // host columns: clientId, hostId, serverId, clientData, enabled, updateTime, addTime, dirty,
        // clientTime, uid, memberId, cartCid, deviceId, redeemPoints, redeemValue
        return new app.sync5.SyncRecord(e.getId(), hostId, e.getAmount(), e.getName(), e.isActive(), e.getVersion(),
                e.getBalance(), e.isVoided(), e.getFee(), e.getCreatedAt(), e.getUpdatedAt(), e.getCode(), e.getTotal(),
                e.getSequence(), e.getMemo());
    }

    public static CashLedgerRecord fromHostCartMemberRow(app.sync5.SyncRecord h) {
        if (h == null) {
            return null;
        }
        // local columns: clientId, serverId, uid, memberId, cartCid, deviceId, addTime, updateTime,
        // clientTime, enabled, clientData, redeemPoints, redeemValue, dirty
        return new CashLedgerRecord(h.getKey(), h.getTotal(), h.getSyncedAt(), h.getRevision(), h.getNote(),
                h.getExpiresAt(), h.getSortOrder(), h.getVersion(), h.getUpdatedAt(), h.isActive(), h.getLabel(),
                h.getLastModified(), h.getDescription(), h.isDeleted());
    }

    /** A cart with its items (and their prices), discounts, extra fees and member, from host rows. */
    public static Cart toCart(Cart2 h, List<com.ixtefen.android.ocha.framework.db.model.slave.CartItem> items,
                              List<CartPromotion> prices, List<CartLine> discounts, List<CartOption> extraFees,
                              app.sync5.SyncRecord member) {
        // The host row becomes a local row first and EntityMapper builds the domain cart from
        // that, so the host id can only be set afterwards.
        Cart d = EntityMapper.fromCartRow(fromHostCartRow(h));
        if (d == null) {
            return null;
        }
        // The cart's host id comes from the same getter that getDbCartToCartSummary uses, so the
        // summary and full loads agree on it.
        d.hostId = h.getTimestamp();
        d.cartItems = new ArrayList<>();
        // Items keep the list's order. A null list throws NullPointerException in this loop, and
        // the same holds for the discount and extra fee lists.
        for (com.ixtefen.android.ocha.framework.db.model.slave.CartItem row : items) {
            CartItem item = EntityMapper.fromCartItemRow(fromHostCartItemRow(row));
            item.hostId = row.getServerId();
            // Every item scans every price row, so 10 items and 10 prices cost 100 comparisons.
            // When two rows match one item, the later row's price wins.
            for (CartPromotion price : prices) {
                // Rows with a null record id are skipped so equals is never called on null. An
                // item whose price key matches no row keeps the price EntityMapper gave it.
                if (price.getRecordId() != null && price.getRecordId().equals(row.getPriceKey())) {
                    item.cartItemPrice = getCartItemPriceToDbConverterValue(price);
                }
            }
            d.cartItems.add(item);
        }
        // Discount rows fill subItems and extra fee rows fill cartSets, each child getting its
        // host id back from its own row.
        d.subItems = new ArrayList<>();
        for (CartLine row : discounts) {
            CartDiscount discount = EntityMapper.fromCartDiscountRow(fromHostCartDiscountRow(row));
            discount.hostId = row.getUnitPrice();
            d.subItems.add(discount);
        }
        d.cartSets = new ArrayList<>();
        for (CartOption row : extraFees) {
            CartExtraFee extraFee = EntityMapper.fromCartExtraFeeRow(fromHostCartExtraFeeRow(row));
            extraFee.hostId = row.getPrice();
            d.cartSets.add(extraFee);
        }
        // The member goes through the same two steps, and its host id is set only when
        // EntityMapper returns a member.
        d.member = EntityMapper.fromCartMemberRow(fromHostCartMemberRow(member));
        if (d.member != null) {
            d.member.hostId = member.getAmount();
        }
        return d;
    }

    /** Domain cart to its host cart row: the local row's columns plus the host id. */
    public static Cart2 toDbCart(Cart d, boolean dirty) {
        // EntityMapper writes the dirty flag into the local row, then the domain cart's hostId is
        // added in the host row.
        return d == null ? null : toHostCartRow(EntityMapper.toCartRow(d, dirty), d.hostId);
    }

    public static app.sync5.SyncRecord toDbCartMember(CartMemberData d, boolean dirty) {
        // A null member gives null before either mapper is called.
        return d == null ? null : toHostCartMemberRow(EntityMapper.toCartMemberRow(d, dirty), d.hostId);
    }

    /**
     * A cart from its host row with its relations; includeDirty also keeps dirty items and extra
     * fees, and reset drops the row's loaded relations first so that they are read again.
     */
    public static Cart toCart(Cart2 h, boolean includeDirty, boolean reset) {
        if (h == null) {
            return null;
        }
        // This must come before the getters below. If it ran after them, they would return the
        // lists the row had already loaded.
        if (reset) {
            h.reset();
        }
        // includeDirty filters only the items and the extra fees. Discounts and the owner are
        // taken unfiltered.
        List<com.ixtefen.android.ocha.framework.db.model.slave.CartItem> items = h.getEnabledItems(includeDirty);
        List<CartPromotion> prices = new ArrayList<>();
        for (com.ixtefen.android.ocha.framework.db.model.slave.CartItem row : items) {
            // Each item's price row comes from its getHost relation. Items without one add
            // nothing, so their price stays as EntityMapper built it.
            if (row.getHost() != null) {
                prices.add(row.getHost());
            }
        }
        return toCart(h, items, prices, h.getDiscounts(), h.getEnabledModifiers(includeDirty), h.getOwner());
    }

    public static ValueConverter<Cart2, Cart> getDbCartToCartSummary() {
        // The summary loads only the cart row: no items, discounts, fees or member. The flag is
        // ignored.
        return (value, flag) -> {
            Cart d = EntityMapper.fromCartRow(fromHostCartRow(value));
            if (d != null) {
                d.hostId = value.getTimestamp();
            }
            return d;
        };
    }

    public static ValueConverter<Cart2, Cart> getDbCartToCartFull() {
        // Here the flag means includeDirty, and relations are read as already loaded.
        return (value, flag) -> toCart(value, flag, false);
    }

    public static ValueConverter<Cart2, Cart> getDbCartToCartReset() {
        // As the full load, except the row's loaded relations are reset first.
        return (value, flag) -> toCart(value, flag, true);
    }

    public static ValueConverter<Cart, Cart2> getCartToDb() {
        return (value, flag) -> toDbCart(value, flag);
    }

    public static ValueConverter<CartItem, com.ixtefen.android.ocha.framework.db.model.slave.CartItem> getCartItemToDb() {
        // The value must not be null, because its hostId is read after EntityMapper runs. The flag
        // becomes the item row's dirty column.
        return (value, flag) -> toHostCartItemRow(EntityMapper.toCartItemRow(value, flag), value.hostId);
    }

    public static ValueConverter<CartItemPrice, CartPromotion> getCartItemPriceToDb() {
        // The same two steps and non-null requirement as the item converter.
        return (value, flag) -> toHostCartItemPriceRow(EntityMapper.toCartItemPriceRow(value, flag), value.hostId);
    }

    /** Host cart item price row back to the domain price, with its host id. */
    public static CartItemPrice getCartItemPriceToDbConverterValue(CartPromotion h) {
        CartItemPrice d = EntityMapper.fromCartItemPriceRow(fromHostCartItemPriceRow(h));
        if (d != null) {
            // The price's host id comes from the host row's createdAt getter, the column the
            // writer filled with it.
            d.hostId = h.getCreatedAt();
        }
        return d;
    }

    public static ValueConverter<CartDiscount, CartLine> getCartDiscountToDb() {
        // The same two steps and non-null requirement as the item converter.
        return (value, flag) -> toHostCartDiscountRow(EntityMapper.toCartDiscountRow(value, flag), value.hostId);
    }

    public static ValueConverter<CartExtraFee, CartOption> getCartExtraFeeToDb() {
        // The same two steps and non-null requirement as the item converter.
        return (value, flag) -> toHostCartExtraFeeRow(EntityMapper.toCartExtraFeeRow(value, flag), value.hostId);
    }

    public static ValueConverter<CartMemberData, app.sync5.SyncRecord> getCartMemberToDb() {
        // Goes through toDbCartMember, so unlike the child converters above it maps a null member
        // to null.
        return (value, flag) -> toDbCartMember(value, flag);
    }
}
