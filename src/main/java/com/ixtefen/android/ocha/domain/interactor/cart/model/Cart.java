/*
 * Models a sales cart that Gson serializes and that merge methods keep in step with updates from
 * other copies, matching entries by client id. Scalar fields carry JSON names, while the relation
 * lists, member and status are transient and stay out of that JSON. copyWithItems builds a fresh
 * cart around a given item list and re-links item discount usages to newly copied cart discounts;
 * copyFrom and the copy constructor make a fuller copy. The merge methods update only entries
 * whose ids appear on both sides and do not add or remove entries themselves. getCartKey builds a
 * signature string from items, discounts, table, member, sets, note and customer count, and stores
 * a prefix of it in revertableSignature.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import androidx.annotation.NonNull;

import app.base.HostSyncEntity;
import app.member.model.CartMemberData;
import app.cart.pricing.ExtraFeeAmount;
import app.common.table.TableRecord;
import app.report.AppLog;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.report.StringUtils;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Natural ordering comes from compareTo below; clientId, hostId, serverId, addTime and updTime
 * used throughout are inherited, not declared here.
 */
public class Cart extends HostSyncEntity implements Comparable<Cart> {

    /**
     * Transient, like the other relation lists, member and status, so Gson neither writes nor
     * reads it; copyWithItems takes the caller's list as is, while copyFrom copies each element.
     */
    public transient List<CartItem> cartItems; // (1-n)

    public transient List<CartAddOn> comments; // (1-n)

    public transient List<CartDiscount> subItems; // (1-n)

    // Relationship between cart and cart set
    public transient List<CartExtraFee> cartSets; // (1-n)

    // Relationship between cart and table order
    public transient List<TableRecord> tableOrders; // (1-n)

    /**
     * getMemberId returns 0 for a disabled member, while getCartKey puts the member id and its
     * enabled flag into the key.
     */
    public transient CartMemberData member; // (1-1)

    @SerializedName("customer_count")
    public int customerCount;

    @SerializedName("name")
    public String name;

    @SerializedName("note")
    public String note;

    @SerializedName("table_number")
    public int tableNumber;

    /**
     * Changed only through setStatus and the copy paths; isNew treats the value 1 as a reason to
     * return true.
     */
    private transient int status;

    /**
     * Reading accepts either JSON name; Gson writes only total_price.
     */
    @SerializedName(value = "total_price", alternate = {"money_payable"})
    public BigDecimal totalPrice;

    @SerializedName("dine_type")
    public int dineType;

    @SerializedName("take_away_provider")
    public int provider;

    @SerializedName("client_time")
    public long clientTime;

    @SerializedName("uid")
    public long uid;

    @SerializedName("device_id")
    public long deviceId;

    @SerializedName("app_type")
    public int appType;

    /**
     * Cart-level discount usages; copyWithItems leaves both lists empty on the new cart and uses
     * their ids only to strip matching usages from items.
     */
    @SerializedName("percent_discount_usages")
    public List<DiscountUsage> percentDiscountUsageList;

    @SerializedName("price_discount_usages")
    public List<DiscountUsage> priceDiscountUsageList;

    @SerializedName("printing_count")
    public int printingCount;

    @SerializedName("qr_code_url")
    public String qrCodeUrl;

    /**
     * Starts at zero, while the other display amounts stay null until assigned.
     */
    public BigDecimal totalDisplay = BigDecimal.ZERO;

    public BigDecimal includedTaxDisplay;

    public BigDecimal addedTaxDisplay;

    public BigDecimal addedServiceChargeDisplay;

    public BigDecimal discountsDisplay;

    public BigDecimal extraFeeDisplay;

    public List<ExtraFeeAmount> extraFeeAppliedList;

    // Indicates whether VAT is applied or not
    public boolean isVatApplied;

    public HashMap<String, BigDecimal> itemAmountForRedeemMap;

    public BigDecimal roundingDisplay;

    /**
     * Holds getCartKey's key up to the sets section, without note and customer count, so carts
     * differing only in those two share it.
     */
    public String revertableSignature; // set by getCartKey function

    /**
     * Written as a JSON string that holds the nested object, not as an object; see
     * ExtraRawJsonTypeAdapter.
     */
    @SerializedName("extra")
    @JsonAdapter(ExtraRawJsonTypeAdapter.class)
    public ExtraData extraData;

    /**
     * Defaults are zero totals, status 0, dine-in, no delivery provider and one customer;
     * extraData stays null until a non-zero queue number or a copy sets it.
     */
    public Cart() {
        totalDisplay = totalPrice = BigDecimal.ZERO;
        this.status = 0;
        this.dineType = DineType.DINE_IN.id;
        this.provider = DeliveryProvider.DELIVERY_PROVIDER_NA.id;
        customerCount = 1;
    }

    /**
     * Partial deep copy
     * Exclude all the calculated fields
     */
    public static Cart copyWithItems(Cart src, List<CartItem> cartItems) {
        // The new cart's clientId, as it stands after construction, becomes the cartId for the
        // items, copied discounts and table orders below.
        Cart hold = new Cart();

        // manual copy
        hold.customerCount = src.customerCount;
        hold.name = src.name;
        // Goes through the accessors, so a new ExtraData is made only for a non-zero queue number
        // and the first issue bill time is not carried over.
        hold.setQueueNumber(src.getQueueNumber());
        hold.note = src.note;
        hold.tableNumber = src.tableNumber;
        // totalPrice is carried over, but the display amounts keep their defaults.
        hold.totalPrice = src.totalPrice;
        hold.dineType = src.dineType;
        hold.provider = src.provider;
        hold.clientTime = src.clientTime;
        // Owner ids come from the current session, not from src.
        hold.uid = SessionState.getShopId();
        hold.deviceId = SessionState.getCompanyId();
        hold.appType = SessionState.getApplicationType().id;

        // Ids of cart-level discounts; item usages that point at them are dropped below, and the
        // new cart keeps no cart-level usages.
        List<String> discountIdlist = new ArrayList<>();
        hold.percentDiscountUsageList = new ArrayList<>();
        if (src.percentDiscountUsageList != null) {
            for (DiscountUsage discountUsage : src.percentDiscountUsageList) {
                discountIdlist.add(discountUsage.cartDiscountId);
            }
        }

        hold.priceDiscountUsageList = new ArrayList<>();
        if (src.priceDiscountUsageList != null) {
            for (DiscountUsage discountUsage : src.priceDiscountUsageList) {
                discountIdlist.add(discountUsage.cartDiscountId);
            }
        }

        // 1. copy cartItems (reassign cartId)
        // 2. Map<oldCartDiscountId, newCartDiscountId>
        Map<String, String> cartDiscountIdMap = new HashMap<>();
        // Mutates the caller's items in place: each is moved to the new cart, and item usages of
        // cart-level discounts are removed through the iterator. Remaining usage ids enter the map
        // with an empty value, meaning not yet copied.
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem item : cartItems) {
                item.cartId = hold.clientId;
                List<DiscountUsage> itemDiscountUsages = item.percentageDiscountUsages;
                if (itemDiscountUsages != null) {
                    Iterator<DiscountUsage> itemDiscountUsageIt = itemDiscountUsages.iterator();
                    while (itemDiscountUsageIt.hasNext()) {
                        DiscountUsage itemDiscountUsage = itemDiscountUsageIt.next();
                        if(discountIdlist.contains(itemDiscountUsage.cartDiscountId)) {
                            itemDiscountUsageIt.remove();
                        } else {
                            cartDiscountIdMap.put(itemDiscountUsage.cartDiscountId, "");
                        }
                    }
                }
            }
        }

        // Copy sub items
        hold.subItems = new ArrayList<>();
        if (src.subItems != null) {
            for (CartDiscount srcSubItem : src.subItems) {
                // Only sub items referenced by some remaining item usage are carried over; the
                // rest are dropped.
                if (cartDiscountIdMap.containsKey(srcSubItem.clientId)) {
                    // SubItem has been applied in CartItem
                    // Copy subItem with new clientId and cartId
                    CartDiscount subItem = CartDiscount.copyForSession(srcSubItem, hold.clientId);
                    // Update new clientId in map
                    cartDiscountIdMap.put(srcSubItem.clientId, subItem.clientId);
                    hold.subItems.add(subItem);
                }
            }
        }

        // Copy once again if this src has subItems with reference from cartItems
        if (!cartDiscountIdMap.isEmpty()
                && cartItems != null
                && !cartItems.isEmpty()) {
            // Example: an item usage with id B whose sub item B was copied as B2 is rewritten to
            // B2; an id whose sub item was absent from src keeps its empty map value and is left
            // unchanged.
            for (CartItem item : cartItems) {
                List<DiscountUsage> itemDiscountUsages = item.percentageDiscountUsages;
                if (itemDiscountUsages != null) {
                    for (DiscountUsage itemDiscountUsage : itemDiscountUsages) {
                        String newClientId = cartDiscountIdMap.get(itemDiscountUsage.cartDiscountId);
                        if (newClientId != null
                                && !StringUtils.isEmpty(newClientId)) {
                            // Point the usage at the copied cart discount
                            itemDiscountUsage.cartDiscountId = newClientId;
                        }
                    }
                }
            }
        }

        // Replace cartItem
        hold.cartItems = cartItems;

        // Only enabled table orders are copied, and a null source list leaves tableOrders null.
        if (src.tableOrders != null) {
            hold.tableOrders = new ArrayList<>();
            for (TableRecord tableRecord : src.tableOrders) {
                if (!tableRecord.enabled) continue;
                hold.tableOrders.add(TableRecord.copyForSession(tableRecord, hold.clientId));
            }
        }

        // Extra fee sets start empty on the new cart.
        hold.cartSets = new ArrayList<>();

        return hold;
    }

    /**
     * Updates sub items in place from entries with the same clientId; entries only in the update
     * list are ignored, and if two share a clientId the later one wins. Does nothing when either
     * list is null or empty.
     */
    public void mergeSubItems(List<CartDiscount> updateSubItems) {
        if (updateSubItems != null
                && !updateSubItems.isEmpty()
                && subItems != null
                && !subItems.isEmpty()) {

            Map<String, CartDiscount> updateSubItemMap = new HashMap<>();
            for (CartDiscount updateSubItem : updateSubItems) {
                updateSubItemMap.put(updateSubItem.clientId, updateSubItem);
            }

            for (CartDiscount subItem : subItems) {
                CartDiscount updateSubItem = updateSubItemMap.get(subItem.clientId);
                if (updateSubItem != null) {
                    subItem.mergeAllFrom(updateSubItem);
                }
            }
        }
    }

    /**
     * Same matching as mergeSubItems, applied to the extra fee sets.
     */
    public void mergeSets(List<CartExtraFee> updateSets) {
        if (updateSets != null
                && !updateSets.isEmpty()
                && cartSets != null
                && !cartSets.isEmpty()) {

            Map<String, CartExtraFee> updateSetMap = new HashMap<>();
            for (CartExtraFee updateSet : updateSets) {
                updateSetMap.put(updateSet.clientId, updateSet);
            }

            for (CartExtraFee set : cartSets) {
                CartExtraFee updateSet = updateSetMap.get(set.clientId);
                if (updateSet != null) {
                    set.mergeAllFrom(updateSet);
                }
            }
        }
    }

    /**
     * Merges cart items matched by client id.
     *
     * @param newUpdateItems
     */
    public void mergeItems(List<CartItem> newUpdateItems) {

        // Matches by clientId like mergeSubItems; state is merged first, then the price, and the
        // price only when both items have a price object.
        if (newUpdateItems != null
                && !newUpdateItems.isEmpty()
                && cartItems != null
                && !cartItems.isEmpty()) {

            Map<String, CartItem> updateCartItemMap = new HashMap<>();
            for (CartItem item : newUpdateItems) {
                updateCartItemMap.put(item.clientId, item);
            }

            for (CartItem cartItem : cartItems) {
                CartItem updateCartItem = updateCartItemMap.get(cartItem.clientId);
                if (updateCartItem != null) {
                    cartItem.mergeAllStateFrom(updateCartItem);

                    CartItemPrice cartItemPrice = cartItem.cartItemPrice;
                    if (cartItemPrice != null) {
                        CartItemPrice newUpdateCartItemPrice = updateCartItem.cartItemPrice;
                        if (newUpdateCartItemPrice != null) {
                            cartItemPrice.mergePriceFrom(newUpdateCartItemPrice);
                            // Re-links the merged price to this item's clientId after
                            // mergePriceFrom.
                            cartItem.cartItemPrice.cartItemId = cartItem.clientId;
                        }
                    }
                }
            }
        }
    }


    /**
     * Merges only into an existing member; no member is attached here when this cart has none.
     */
    public void mergeMemberData(CartMemberData newUpdateCartMemberData) {
        if (member != null
                && newUpdateCartMemberData != null) {
            member.mergeAllFrom(newUpdateCartMemberData);
        }
    }

    /**
     * Merge cart itself and its discount usage lists, matched by cart discount id.
     * @param newUpdateCart
     */
    public void mergeDiscounts(Cart newUpdateCart) {
        // Base fields merge first; then usages of this cart take timestamps from update usages
        // with the same cartDiscountId. Usages are neither added nor removed, and a null list on
        // the update side skips that list.
        super.mergeAllFrom(newUpdateCart);
        Map<String, DiscountUsage> updateDiscountMap = new HashMap<>();
        if (newUpdateCart.percentDiscountUsageList != null) {
            for (DiscountUsage discountUsage : newUpdateCart.percentDiscountUsageList) {
                updateDiscountMap.put(discountUsage.cartDiscountId, discountUsage);
            }

            // orEmpty lets a cart with no list of its own skip the loop.
            for (DiscountUsage discountUsage : orEmpty(percentDiscountUsageList)) {
                DiscountUsage newUpdateDiscountUsage = updateDiscountMap.get(discountUsage.cartDiscountId);
                if (newUpdateDiscountUsage != null) {
                    discountUsage.copyTimestamps(newUpdateDiscountUsage);
                }
            }
        }

        if (newUpdateCart.priceDiscountUsageList != null) {
            for (DiscountUsage discountUsage : newUpdateCart.priceDiscountUsageList) {
                updateDiscountMap.put(discountUsage.cartDiscountId, discountUsage);
            }

            for (DiscountUsage discountUsage : orEmpty(priceDiscountUsageList)) {
                DiscountUsage newUpdateDiscountUsage = updateDiscountMap.get(discountUsage.cartDiscountId);
                if (newUpdateDiscountUsage != null) {
                    discountUsage.copyTimestamps(newUpdateDiscountUsage);
                }
            }
        }
    }

    /** A null usage list of this cart is merged as an empty one. */
    private static List<DiscountUsage> orEmpty(List<DiscountUsage> usages) {
        return usages != null ? usages : Collections.<DiscountUsage>emptyList();
    }

    /**
     * Works like mergeDiscounts but merges only the enabled state from the base class and keeps
     * this cart's hostId.
     */
    public void mergeDiscountsKeepHost(Cart newUpdateCart) {
        // Keep the local host id across the merge
        long hostId = this.hostId;
        super.mergeEnabledState(newUpdateCart);
        Map<String, DiscountUsage> updateDiscountMap = new HashMap<>();
        if (newUpdateCart.percentDiscountUsageList != null) {
            for (DiscountUsage discountUsage : newUpdateCart.percentDiscountUsageList) {
                updateDiscountMap.put(discountUsage.cartDiscountId, discountUsage);
            }

            for (DiscountUsage discountUsage : orEmpty(percentDiscountUsageList)) {
                DiscountUsage newUpdateDiscountUsage = updateDiscountMap.get(discountUsage.cartDiscountId);
                if (newUpdateDiscountUsage != null) {
                    discountUsage.copyTimestamps(newUpdateDiscountUsage);
                }
            }
        }

        if (newUpdateCart.priceDiscountUsageList != null) {
            for (DiscountUsage discountUsage : newUpdateCart.priceDiscountUsageList) {
                updateDiscountMap.put(discountUsage.cartDiscountId, discountUsage);
            }

            for (DiscountUsage discountUsage : orEmpty(priceDiscountUsageList)) {
                DiscountUsage newUpdateDiscountUsage = updateDiscountMap.get(discountUsage.cartDiscountId);
                if (newUpdateDiscountUsage != null) {
                    discountUsage.copyTimestamps(newUpdateDiscountUsage);
                }
            }
        }
        // Restore the saved hostId, overwriting whatever mergeEnabledState set.
        this.hostId = hostId;
    }

    /**
     * Merge table orders matched by client id.
     * @param tableOrderList
     */
    public void mergeTableOrders(List<TableRecord> tableOrderList) {
        // The map is keyed by this cart's records and looked up from the update list, so only
        // matched records are merged through mergeFrom.
        if (tableOrderList != null && !tableOrderList.isEmpty()
                && this.tableOrders != null && !this.tableOrders.isEmpty()) {
            Map<String, TableRecord> mergeTableOrdersMap = new HashMap<>();
            for (TableRecord tableRecord : this.tableOrders) {
                mergeTableOrdersMap.put(tableRecord.clientId, tableRecord);
            }
            for (TableRecord newUpdateTableRecord : tableOrderList) {
                TableRecord tableRecord = mergeTableOrdersMap.get(newUpdateTableRecord.clientId);
                if (tableRecord != null) {
                    tableRecord.mergeFrom(newUpdateTableRecord);
                }
            }
        }
    }

    /**
     * Same matching as mergeTableOrders, but copies only the enabled state.
     */
    public void updateTableOrders(List<TableRecord> tableOrderList) {
        if (tableOrderList != null && !tableOrderList.isEmpty()
                && this.tableOrders != null && !this.tableOrders.isEmpty()) {
            Map<String, TableRecord> mergeTableOrdersMap = new HashMap<>();
            for (TableRecord tableRecord : this.tableOrders) {
                mergeTableOrdersMap.put(tableRecord.clientId, tableRecord);
            }
            for (TableRecord newUpdateTableRecord : tableOrderList) {
                TableRecord tableRecord = mergeTableOrdersMap.get(newUpdateTableRecord.clientId);
                if (tableRecord != null) {
                    tableRecord.mergeEnabledState(newUpdateTableRecord);
                }
            }
        }
    }


    /**
     * A zero on a cart without extraData returns early so no empty ExtraData is created. Example:
     * setQueueNumber(0) on a cart holding 5 clears the number but keeps extraData and its first
     * issue bill time.
     */
    public void setQueueNumber(int queueNumber) {
        if (extraData == null && queueNumber == 0) return;
        if (extraData == null)
            extraData = new ExtraData();
        // 0 means no queue number
        if (queueNumber == 0) {
            extraData.queueNumber = null;
        } else {
            extraData.queueNumber = queueNumber;
        }
    }

    /**
     * Null comments are ignored; with assignId the comment is stamped with session owner ids, and
     * the list is created on demand.
     */
    public void appendComment(CartAddOn comment, boolean assignId) {
        if (comment == null) {
            return;
        }
        if(assignId){
            comment.uid = SessionState.getShopId();
            comment.deviceId = SessionState.getCompanyId();
        }
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(comment);
    }

    /**
     * Lists of usages and items get new containers, but usages are shared. Items, sub items, sets
     * and table orders are copied per element. Comments, member, extraFeeAppliedList and
     * itemAmountForRedeemMap are shared by reference.
     */
    public void copyFrom(Cart copy) {

        // Base fields copy first; the field-by-field copy below runs only for a non-null source.
        this.copyAllFrom(copy);

        if (copy != null) {
            status = copy.status;
            customerCount = copy.customerCount;
            name = copy.name;
            setQueueNumber(copy.getQueueNumber());
            note = copy.note;
            tableNumber = copy.tableNumber;
            totalPrice = copy.totalPrice;
            dineType = copy.dineType;
            provider = copy.provider;
            clientTime = copy.clientTime;
            uid = copy.uid;
            deviceId = copy.deviceId;
            appType = copy.appType;
            percentDiscountUsageList = new ArrayList<>();
            if (copy.percentDiscountUsageList != null) {
                percentDiscountUsageList.addAll(copy.percentDiscountUsageList);
            }
            priceDiscountUsageList = new ArrayList<>();
            if (copy.priceDiscountUsageList != null) {
                priceDiscountUsageList.addAll(copy.priceDiscountUsageList);
            }
            // copyItems always returns a list, so cartItems is non-null after copying from a
            // non-null source, whereas copyTableOrders keeps a null source as null.
            cartItems = copyItems(copy.cartItems);

            // Relation related
            subItems = new ArrayList<>();
            if (copy.subItems != null) {
                for (CartDiscount subItem : copy.subItems) {
                    CartDiscount newSubItem = new CartDiscount(subItem);
                    subItems.add(newSubItem);
                }
            }

            cartSets = new ArrayList<>();
            if (copy.cartSets != null) {
                for (CartExtraFee cartSet : copy.cartSets) {
                    CartExtraFee newCartSet = new CartExtraFee(cartSet);
                    cartSets.add(newCartSet);
                }
            }

            comments = copy.comments;
            tableOrders = copyTableOrders(copy.tableOrders);
            member = copy.member;
            qrCodeUrl = copy.qrCodeUrl;
            // BigDecimal is immutable, so sharing these amounts with the source does not tie later
            // arithmetic on the two carts together.
            totalDisplay = copy.totalDisplay;
            includedTaxDisplay = copy.includedTaxDisplay;
            addedTaxDisplay = copy.addedTaxDisplay;
            addedServiceChargeDisplay = copy.addedServiceChargeDisplay;
            discountsDisplay = copy.discountsDisplay;
            extraFeeDisplay = copy.extraFeeDisplay;
            roundingDisplay = copy.roundingDisplay;
            extraFeeAppliedList = copy.extraFeeAppliedList;
            isVatApplied = copy.isVatApplied;
            itemAmountForRedeemMap = copy.itemAmountForRedeemMap;
            printingCount = copy.printingCount;
            // Always a new ExtraData, so extraData is non-null after this copy even when the
            // source had none.
            extraData = new ExtraData(copy.extraData);
        }
    }

    /**
     * Returns null for a null input, keeping a missing list distinct from an empty one.
     */
    protected ArrayList<TableRecord> copyTableOrders(List<TableRecord> tableOrders) {
        ArrayList<TableRecord> items = null;
        if (tableOrders != null) {
            items = new ArrayList<>();
            for (TableRecord i : tableOrders) {
                items.add(new TableRecord(i));
            }
        }
        return items;
    }

    @Override
    public int compareTo(@NonNull Cart cart) {

        // Despite the NonNull annotation, a null argument is handled and sorts before this cart.
        if (cart == null) {
            return 1;
        }

        // With different dine types this cart comes first only when it is take-away. With the same
        // type, the earlier clientTime comes first and addTime breaks ties; clientTimes 100 and
        // 200 give -1.
        if (this.dineType != cart.dineType) {
            if (this.dineType == DineType.TAKE_AWAY.id) {
                return -1;
            } else {
                return 1;
            }
        } else {
            long thisTime = clientTime;
            long anotherTime = cart.clientTime;
            if (thisTime == anotherTime) {
                thisTime = addTime;
                anotherTime = cart.addTime;
            }
            return Long.compare(thisTime, anotherTime);
        }
    }

    public long countEnabledItems() {
        // Counts non-null enabled items; the int counter is widened to long on return.
        int itemCount = 0;
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem item : cartItems) {
                if (item != null && item.enabled) {
                    itemCount++;
                }
            }
        }
        return itemCount;
    }

    /**
     * Serializable holder for the values kept in the JSON string under extra; boxed types let null
     * mean absent.
     */
    public static class ExtraData implements Serializable {

        public ExtraData() {

        }

        public ExtraData(ExtraData copy) {
            if (copy != null) {
                queueNumber = copy.queueNumber;
                firstIssueBillTime = copy.firstIssueBillTime;
            }
        }

        @SerializedName("queue_number")
        public Integer queueNumber;

        @SerializedName("first_issue_bill_time")
        public Long firstIssueBillTime;
    }

    /**
     * Copies each item with the CartItem copy constructor; a null input yields an empty list.
     */
    protected ArrayList<CartItem> copyItems(List<CartItem> cartItems) {
        ArrayList<CartItem> items = new ArrayList<>();
        if (cartItems != null) {
            for (CartItem i : cartItems) {
                items.add(new CartItem(i));
            }
        }
        return items;
    }

    public Cart(Cart copy) {
        // Base state copies first; the zero totals and status set next are overwritten by copyFrom
        // whenever copy is not null.
        super(copy);

        totalPrice = totalDisplay = BigDecimal.ZERO;
        status = 0;
        copyFrom(copy);
        // Owner ids left at 0 by the copy are filled from the current session.
        if (this.uid == 0) {
            this.uid = SessionState.getShopId();
        }

        if (this.deviceId == 0) {
            this.deviceId = SessionState.getCompanyId();
        }

        if (this.appType == 0) {
            this.appType = SessionState.getApplicationType().id;
        }
    }

    /**
     * Always stamps session owner ids; appendComment with false keeps the comment's own ids.
     */
    public void addComment(CartAddOn comment) {
        appendComment(comment, true);
    }

    /**
     *  @return Key built from enabled items, discounts, table, member, sets, note and customer count
     */
    public String getCartKey() {
        // Layout: enabled item signatures, '_', percent then price discount signatures, '_',
        // table, '_', member id plus enabled flag, '_', set keys, then '_', note and customer
        // count. Items are first merged through OrderBuilder.mergeCartItems.
        StringBuilder key = new StringBuilder();
        List<CartItem> mergedCartItems = OrderBuilder.mergeCartItems(this);
        if (mergedCartItems != null) {
            for (CartItem item : mergedCartItems) {
                if (item.enabled) {
                    key.append(item.buildSignature());
                }
            }
        }
        key.append('_');
        String discountSignaturePercent = OrderBuilder.buildDiscountSignature(percentDiscountUsageList);
        key.append(discountSignaturePercent);
        String discountSignaturePrice = OrderBuilder.buildDiscountSignature(priceDiscountUsageList);
        key.append(discountSignaturePrice);
        key.append('_');
        // A virtual table is keyed by its table client id and other carts by tableNumber; the
        // active table order is non-null here because isVirtualTable just checked it.
        if (isVirtualTable()) {
            TableRecord tableRecord = getActiveTableOrder();
            key.append(tableRecord.getTableClientId());
        } else {
            key.append(tableNumber);
        }
        key.append('_');
        String memberSig;
        if (member == null) {
            memberSig = "";
        } else {
            memberSig = member.getMemberId() + String.valueOf(member.enabled);
        }
        key.append(memberSig);
        key.append('_');
        // add set item to key
        if (this.cartSets != null && !this.cartSets.isEmpty()) {
            for (CartExtraFee cartSet : this.cartSets) {
                key.append(cartSet.getKey());
            }
        }
        // Example: a cart on table 5 with no member or sets, an empty note and two customers gets
        // a signature ending in '_5__' and a key ending in '_5___2'.
        revertableSignature = key.toString();
        key.append('_');
        String noteStr = StringUtils.isEmpty(this.note) ? "" : this.note;
        key.append(noteStr);
        key.append(customerCount);
        return key.toString();
    }

    /**
     * @return active table order on the cart, otherwise return null
     */
    public TableRecord getActiveTableOrder() {
        // Returns the first enabled record that has a tableClientId; any exception while iterating
        // yields null.
        if (this.tableOrders != null && !this.tableOrders.isEmpty()) {
            try {
                for (TableRecord tableRecord : this.tableOrders) {
                    if (tableRecord != null && tableRecord.enabled && tableRecord.tableClientId != null) {
                        return tableRecord;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Checks cart-level price usages, then percent usages, then each item's percentage usages, and
     * returns on the first that is both active and enabled.
     */
    public boolean hasActiveDiscount() {
        if (this.priceDiscountUsageList != null && !this.priceDiscountUsageList.isEmpty()) {
            for (DiscountUsage discountUsage : this.priceDiscountUsageList) {
                if (discountUsage != null && discountUsage.isActive && discountUsage.enabled) {
                    return true;
                }
            }
        }

        if (this.percentDiscountUsageList != null && !this.percentDiscountUsageList.isEmpty()) {
            for (DiscountUsage discountUsage : this.percentDiscountUsageList) {
                if (discountUsage != null && discountUsage.isActive && discountUsage.enabled) {
                    return true;
                }
            }
        }

        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem cartItem : cartItems) {
                List<DiscountUsage> discountUsages = cartItem.percentageDiscountUsages;
                if (discountUsages != null) {
                    for (DiscountUsage discountUsage : discountUsages) {
                        if (discountUsage != null && discountUsage.isActive && discountUsage.enabled) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public boolean hasZeroWeightItem() {
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem item : cartItems) {
                if (item.enabled && item.isWeighted()) {
                    // compareTo ignores scale, so a weight of 0.000 counts as zero; a null weight
                    // does not.
                    if (item.weight != null && item.weight.compareTo(BigDecimal.ZERO) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isOutdated() {
        // outdated after 90 days without update
        boolean isOutdated = updTime > 0 && (TimeUtils.currentTimeMillis() - updTime >= 7776000000L);
        // The log lines read the clock again and recompute the test only for output; an updTime of
        // 0 or less is never outdated.
        if (isOutdated) {
            AppLog.info("Cart updTime "+updTime+" CurTime "+TimeUtils.currentTimeMillis()+" clientId "+clientId);
            boolean test = (updTime > 0 && (TimeUtils.currentTimeMillis() - updTime) >= 7776000000L);
            AppLog.info("Cart clientId "+clientId+" isOutDated "+test);
        }
        return isOutdated;
    }

    public boolean hasItems(boolean includeDisabled) {
        boolean result = false;
        if (cartItems != null && !cartItems.isEmpty()) {
            for (CartItem cartItem : cartItems) {
                // Items without an itemId never count; disabled items count only when
                // includeDisabled is true.
                if (!StringUtils.isEmpty(cartItem.itemId) && (cartItem.enabled || includeDisabled)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public long getFirstIssueBillTime() {
        // Gives 0 when no first issue bill time is stored.
        return extraData != null && extraData.firstIssueBillTime != null ? extraData.firstIssueBillTime : 0L;
    }

    public boolean isLocalDevice() {
        // A deviceId of 0 never matches, even when the session value is also 0.
        return deviceId != 0 && deviceId == SessionState.getCompanyId();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A disabled or missing member gives 0.
     */
    public long getMemberId() {
        return member != null && member.enabled ? member.getMemberId() : 0;
    }

    public int getQueueNumber() {
        // Gives 0 when no queue number is stored, matching setQueueNumber's use of 0 for none.
        return extraData != null && extraData.queueNumber != null ? extraData.queueNumber : 0;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNew() {
        // True when status is 1 or the cart carries a positive server or host id.
        return status == 1 || serverId > 0 || hostId > 0;
    }

    public boolean hasTable() {
        return getActiveTableOrder() != null;
    }

    public boolean isVirtualTable() {
        // True only for a cart with tableNumber 0 that has an active table order; getCartKey then
        // keys the table by its table client id.
        return tableNumber == 0 && getActiveTableOrder() != null;
    }

    @Override
    @NonNull
    public String toString() {
        return "Cart{" +
                "customerCount=" + customerCount +
                ", clientId='" + clientId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", hostId='" + hostId + '\'' +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", tableNumber=" + tableNumber +
                ", totalPrice=" + totalPrice +
                ", appType=" + appType +
                ", totalDisplay=" + totalDisplay +
                ", includedTaxDisplay=" + includedTaxDisplay +
                ", addedTaxDisplay=" + addedTaxDisplay +
                ", discountsDisplay=" + discountsDisplay +
                ", extraFeeDisplay=" + extraFeeDisplay +
                ", qrCodeUrl=" + qrCodeUrl +
                '}';
    }

    /**
     * Stores the extra data as a raw JSON string.
     */
    private static class ExtraRawJsonTypeAdapter extends TypeAdapter<ExtraData> {

        /**
         * Example: queueNumber 7 with no bill time writes extra as the string {"queue_number":7},
         * since Gson omits null fields by default.
         */
        @Override
        public void write(JsonWriter out, ExtraData value) throws IOException {
            Gson gson = new Gson();
            out.value(gson.toJson(value));
        }

        @Override
        public ExtraData read(JsonReader in) throws IOException {
            // Expects a string token; an empty string gives null, and malformed JSON inside it is
            // printed and also gives null.
            try {
                String json = in.nextString();
                if (!StringUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    return gson.fromJson(json, ExtraData.class);
                } else {
                    return null;
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
