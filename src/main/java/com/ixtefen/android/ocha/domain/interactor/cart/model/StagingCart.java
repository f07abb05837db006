/*
 * Layers pending edits (staged items, extra fees, member, table, note and customer count) on top
 * of the saved cart state inherited from Cart. The setters for staged values mark the cart dirty,
 * and applyStagingTable moves the staged table into tableOrders. reset and loadFrom replace all
 * state and then restore the shop, company and app type from SessionState. Query methods such as
 * getTotalQuantity, getActiveExtraFees, getMemberId and getCartKey combine staged and saved
 * values, and a staged value wins where both exist. applyCart copies an incoming cart over this
 * one, then re-applies or removes this cart's earlier discount usages through DiscountHelper.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import cartdiscount.DiscountHelper;
import app.report.AppLog;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.report.StringUtils;
import app.member.model.CartMemberData;
import app.grid.model.StagingMenuData;
import app.common.table.TableRecord;
import app.util.Pair2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extended cart wrapper which holds staging items, staging extra fees, staging member,
 * note and customer count changes, and a table update request.
 */
public class StagingCart extends Cart {
    /**
     * Items added but not yet part of cartItems; null and an empty list both mean none, which is
     * how hasStagingItems and isEmptyCart read it.
     */
    public List<CartItem> stagingItems;

    /**
     * Staged fees; when non-empty they replace cartSets entirely in getCartKey, but in
     * getActiveExtraFees only fees with matching ids are replaced.
     */
    public List<CartExtraFee> stagingExtraFees;

    /**
     * Set by setCustomerCount, setStagingMember, setNewNote and applyStagingTable; cleared by
     * reset. While true, hasCleanEnabledItems and isEmptyCart both return false.
     */
    public boolean dirty = false;

    public TableRecord stagingTable;

    /**
     * Null means the count is unchanged; otherwise it must parse as an int, because
     * isCustomerCountChanged calls Integer.parseInt on it.
     */
    public String newCustomerCount;

    /**
     * Null means no note edit; setNewNote stores "" instead of null, so clearing a note still
     * counts as a change.
     */
    public String newNote;

    public boolean revertable = false;

    public CartMemberData stagingMember;

    /**
     * Whether the cart has no pending changes and holds an enabled item with an item id.
     */
    public boolean hasCleanEnabledItems() {
        // Pending edits rule out a clean cart before any item is inspected.
        if (dirty) {
            return false;
        }
        if (cartItems != null) {
            for (CartItem item : cartItems) {
                if (!StringUtils.isEmpty(item.itemId) && item.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCustomerCount(int customerCount) {
        this.newCustomerCount = String.valueOf(customerCount);
        this.dirty = true;
    }

    /**
     * A new cart is stamped with the session's company, shop and application type.
     */
    public StagingCart() {
        deviceId = SessionState.getCompanyId();
        uid = SessionState.getShopId();
        appType = SessionState.getApplicationType().id;
    }

    public synchronized void reset() {
        // dineType is saved because loadFrom(new Cart()) overwrites it and the dine type must
        // survive a reset.
        final int dineType = this.dineType;
        loadFrom(new Cart());
        this.dineType = dineType;

        stagingItems = null;
        stagingExtraFees = null;
        this.totalDisplay = BigDecimal.ZERO;
        this.includedTaxDisplay = BigDecimal.ZERO;
        this.addedTaxDisplay = BigDecimal.ZERO;
        this.addedServiceChargeDisplay = BigDecimal.ZERO;
        this.discountsDisplay = BigDecimal.ZERO;

        this.dirty = false;

        this.stagingTable = null;
        this.newCustomerCount = null;
        this.newNote = null;
        this.stagingMember = null;

        setStatus(0);

        // just to be safe
        hostId = 0;
        deviceId = SessionState.getCompanyId();
        uid = SessionState.getShopId();
        appType = SessionState.getApplicationType().id;
    }

    public synchronized void clearStagingItems() {
        stagingItems = null;
    }

    /**
     * Drops staged items, and for a cart that is not new also empties its discount usages and sub
     * carts. Because clearStagingItems has just nulled stagingItems, hasStagingItems is false
     * here, so only isNew decides.
     */
    public void discardStagingItems() {
        clearStagingItems();

        if (!isNew() && !hasStagingItems()) {
            if (percentDiscountUsageList != null) {
                percentDiscountUsageList.clear();
            }
            if (priceDiscountUsageList != null) {
                priceDiscountUsageList.clear();
            }
            if (subItems != null) {
                subItems.clear();
            }
        }
    }

    /**
     * Only an enabled staged table is applied. Every other table record is disabled, and a record
     * with the staged table's clientId is removed so the staged record replaces it rather than
     * duplicating it. Example: orders [A, B] with staged B' of B's clientId become [A disabled,
     * B'].
     */
    public synchronized void applyStagingTable() {
        if (stagingTable == null || !stagingTable.enabled) {
            return;
        }
        // The table link must live in tableOrders alone, so a non-zero tableNumber is zeroed and
        // logged.
        if (tableNumber != 0) {
            tableNumber = 0;
            AppLog.warning("Found something critical wrong , table number should be 0 while move table for Cart:  %s", clientId);
        }
        if (tableOrders == null) {
            tableOrders = new ArrayList<>();
        }
        Iterator<TableRecord> iterator = tableOrders.iterator();
        while (iterator.hasNext()) {
            TableRecord tableRecord = iterator.next();
            if (!tableRecord.clientId.equals(stagingTable.clientId)) {
                tableRecord.enabled = false;
            } else {
                iterator.remove();
            }
        }
        tableOrders.add(stagingTable);

        stagingTable = null;

        dirty = true;
    }

    /**
     * Returns enabled staged fees first, then enabled cart fees whose id has no staged fee.
     * Example: staged X disabled with cartSets X and Y enabled gives [Y], since the disabled
     * staged X still hides the cart's X.
     */
    public List<CartExtraFee> getActiveExtraFees() {
        List<CartExtraFee> cartExtraFees = new ArrayList<>();
        Map<String, CartExtraFee> mergedExtraFees = new HashMap<>();
        if (stagingExtraFees != null && !stagingExtraFees.isEmpty()) {
            for (CartExtraFee extraFee : stagingExtraFees) {
                if (extraFee.enabled) {
                    cartExtraFees.add(extraFee);
                }
                // Disabled staged fees are recorded too, so that they suppress the cart fee with
                // the same id.
                mergedExtraFees.put(extraFee.extraFeeId, extraFee);
            }
        }
        // staged fees take precedence over the cart's fees with the same id
        if (cartSets != null && !cartSets.isEmpty()) {
            for (CartExtraFee extraFee : cartSets) {
                if (extraFee.enabled && mergedExtraFees.get(extraFee.extraFeeId) == null) {
                    cartExtraFees.add(extraFee);
                }
            }
        }
        return cartExtraFees;
    }

    /**
     * Sums quantities of enabled items across saved and staged lists; disabled items add nothing.
     */
    public int getTotalQuantity() {
        int totalQuantity = 0;
        if (cartItems != null) {
            for (CartItem ci : cartItems) {
                if (ci.enabled) {
                    totalQuantity += ci.quantity;
                }
            }
        }
        if (stagingItems != null) {
            for (CartItem ci : stagingItems) {
                if (ci.enabled) {
                    totalQuantity += ci.quantity;
                }
            }
        }
        return totalQuantity;
    }

    public boolean hasActiveMember() {
        // A staged but disabled member overrides the cart's enabled member, so removing a member takes
        // effect before it is saved.
        if (stagingMember != null && !stagingMember.enabled) {
            return false;
        }

        boolean hasMember = (member != null && member.enabled) || hasEnabledStagingMember();
        if (hasMember) {
            return true;
        }

        return false;
    }

    /**
     * Zero counts as payable because the check is >= 0. Any zero-weight item blocks payment.
     * Staged items count whether or not they are enabled, while saved items must be enabled.
     */
    public boolean isReadyToPay() {
        boolean gtZero = totalDisplay != null && totalDisplay.compareTo(BigDecimal.ZERO) >= 0;
        if (!gtZero) {
            return false;
        }
        if (hasZeroWeightItem()) {
            return false;
        }
        return hasEnabledItems() || ((stagingItems != null && !stagingItems.isEmpty()));
    }

    private boolean hasEnabledItems() {
        if (cartItems == null || cartItems.isEmpty()) {
            return false;
        }
        for (CartItem item : cartItems) {
            if (item.enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps one running total over staged then saved items and stops as soon as it passes 1.
     * Example: one staged item of quantity 1 plus one saved item of quantity 1 reaches 2 and
     * returns true.
     */
    public boolean hasMultipleQuantity() {
        // Always false while a member is present, since getMemberId returns the member id when
        // one is set.
        if (getMemberId() > 0) {
            return false;
        }
        int quantity = 0;
        if (stagingItems != null && !stagingItems.isEmpty()) {
            for (CartItem item : stagingItems) {
                if (item.enabled) {
                    quantity += item.quantity;
                }
                if (quantity > 1) {
                    return true;
                }
            }
        }
        if (cartItems != null && cartItems.size() > 0) {
            for (CartItem item : cartItems) {
                if (item.enabled) {
                    quantity += item.quantity;
                }
                if (quantity > 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reset and load from another cart
     *
     * @param other Another cart
     */
    public synchronized void loadFrom(Cart other) {
        // After copying, identity fields left at 0 by the source are filled from the session;
        // non-zero values are kept.
        copyFrom(other);
        if (deviceId == 0) {
            deviceId = SessionState.getCompanyId();
        }
        if (uid == 0) {
            uid = SessionState.getShopId();
        }
        if (appType == 0) {
            appType = SessionState.getApplicationType().id;
        }
    }

    public synchronized void applyCart(Cart cart, StagingMenuData stagingMenuData) {
        // Shop, company and app type are always taken from the session after copyAllFrom, whatever
        // the incoming cart held.
        copyAllFrom(cart);

        uid = SessionState.getShopId();
        deviceId = SessionState.getCompanyId();
        appType = SessionState.getApplicationType().id;
        // copy staging cart from other
        if (cart != null) {
            // These fields are assigned directly, so the list references such as tableOrders and
            // cartSets are shared with the incoming cart.
            tableOrders = cart.tableOrders;
            customerCount = cart.customerCount;
            name = cart.name;
            note = cart.note;
            tableNumber = cart.tableNumber;
            totalPrice = cart.totalPrice;
            dineType = cart.dineType;

            clientTime = cart.clientTime;

            cartItems = copyItems(cart.cartItems);

            // copy meta
            member = cart.member;
            setQueueNumber(cart.getQueueNumber());
            extraData = new ExtraData(cart.extraData);
            qrCodeUrl = cart.qrCodeUrl;

            // Null lists become empty so that the stale copies captured next can be looped over
            // without null checks.
            if (percentDiscountUsageList == null) {
                percentDiscountUsageList = new ArrayList<>();
            }
            if (priceDiscountUsageList == null) {
                priceDiscountUsageList = new ArrayList<>();
            }
            if (subItems == null) {
                subItems = new ArrayList<>();
            }
            // keep the discount map before merge for later cart discount relationship lookup
            List<DiscountUsage> staleCurrentCartDiscountPercentUsageList = percentDiscountUsageList;
            List<DiscountUsage> staleCurrentCartDiscountPriceUsageList = priceDiscountUsageList;
            List<CartDiscount> staleCurrentSubCarts = subItems;

            cartSets = cart.cartSets;

            // copy discounts from other
            percentDiscountUsageList = cart.percentDiscountUsageList;
            priceDiscountUsageList = cart.priceDiscountUsageList;
            // backup remote quote ap discount id list
            Set<String> remoteQuoteApUsedIdSet = new HashSet<>();
            if (cart.priceDiscountUsageList != null) {
                for (DiscountUsage apUsage : cart.priceDiscountUsageList) {
                    remoteQuoteApUsedIdSet.add(apUsage.cartDiscountId);
                }
            }

            // merge some minor info from sub cart
            Pair2<List<CartDiscount>, HashMap<String, String>> pair2 = DiscountHelper.splitDiscounts(subItems, cart.subItems);
            subItems = pair2.first;
            if (pair2.second != null && !pair2.second.isEmpty() && stagingItems != null && !stagingItems.isEmpty()) {
                HashMap<String, String> map = pair2.second;
                Set<String> set = map.keySet();
                for (String item : set) {
                    DiscountHelper.replaceCartDiscountId(stagingItems, item, map.get(item));
                }
            }

            Map<String, CartDiscount> cartDiscountIdMap = new HashMap<>();
            // Uses the incoming cart's subItems directly, and a null cart.subItems leaves the map empty;
            // each clientId maps to its sub cart for the percent-usage lookup below.
            if (cart.subItems != null) {
                for (CartDiscount subItem : cart.subItems) {
                    cartDiscountIdMap.put(subItem.clientId, subItem);
                }
            }

            // update staging item discounts from active percentage discount usages
            if (cart.percentDiscountUsageList != null && !cart.percentDiscountUsageList.isEmpty() && stagingItems != null && !stagingItems.isEmpty()) {
                // Each active percent usage from the incoming cart is applied to the staged items,
                // using the menu discount found through its sub cart's discountId.
                for (DiscountUsage discountUsage : cart.percentDiscountUsageList) {
                    if (discountUsage.isActive) {
                        CartDiscount cartDiscount = cartDiscountIdMap.get(discountUsage.cartDiscountId);
                        DiscountHelper.activateUsageForItems(discountUsage.cartDiscountId, stagingMenuData.discounts.get(cartDiscount.discountId), stagingItems);
                    }
                }
            }

            // The map is built from the sub carts this cart had before the merge, so the old
            // usages resolve to their old CartDiscount records.
            Map<String, CartDiscount> cartDiscountMap = new HashMap<>();
            for (CartDiscount subItem : staleCurrentSubCarts) {
                cartDiscountMap.put(subItem.clientId, subItem);
            }

            // currentCart discount percent
            for (DiscountUsage discountUsage : staleCurrentCartDiscountPercentUsageList) {
                CartDiscount cartDiscount = cartDiscountMap.get(discountUsage.cartDiscountId);
                if (discountUsage.isActive) {
                    DiscountHelper.applyDiscount(this, cartDiscount, stagingMenuData.discounts.get(cartDiscount.discountId));
                } else {
                    DiscountHelper.removeDiscount(this, cartDiscount);
                }
            }

            // currentCart discount price
            for (DiscountUsage discountUsage : staleCurrentCartDiscountPriceUsageList) {
                CartDiscount cartDiscount = cartDiscountMap.get(discountUsage.cartDiscountId);
                if (discountUsage.isActive && !remoteQuoteApUsedIdSet.contains(discountUsage.cartDiscountId)) {
                    DiscountHelper.applyDiscount(this, cartDiscount, stagingMenuData.discounts.get(cartDiscount.discountId));
                } else if (!discountUsage.isActive) {
                    DiscountHelper.removeDiscount(this, cartDiscount);
                }
            }
        }
    }

    public void setStagingMember(CartMemberData member) {
        this.stagingMember = member;
        this.dirty = true;
    }

    /**
     * A null note becomes "", so isNoteChanged sees a change whenever the saved note is not "".
     */
    public void setNewNote(String note) {
        if (note == null) {
            note = "";
        }
        this.newNote = note;
        this.dirty = true;
    }

    @Override
    public long countEnabledItems() {
        // Adds the full size of stagingItems, so disabled staged items are counted here, unlike
        // saved ones.
        return super.countEnabledItems() + ((stagingItems != null) ? stagingItems.size() : 0);
    }

    @Override
    public long getMemberId() {
        // A staged member decides the value whenever one is set; a disabled one gives 0 even if
        // the cart's own member is enabled.
        if (stagingMember != null) {
            long result = 0;
            if (stagingMember.enabled) {
                result = stagingMember.getMemberId();
            }
            return result;
        }
        return super.getMemberId();
    }

    @Override
    public String getCartKey() {
        // Builds a change-detection key from merged items, discount signatures, table, member,
        // extra fees, note and customer count, joined with underscores.
        StringBuilder key = new StringBuilder();
        List<CartItem> items = OrderBuilder.mergeStagingItems(this);
        if (items != null) {
            for (CartItem ci : items) {
                key.append(ci.buildSignature());
            }
        }
        key.append('_');
        key.append(OrderBuilder.buildDiscountSignature(percentDiscountUsageList));
        key.append(OrderBuilder.buildDiscountSignature(priceDiscountUsageList));
        key.append('_');
        // A staged table wins, then a virtual table's active order; otherwise the plain
        // tableNumber is used.
        if (hasStagingTable()) {
            key.append((stagingTable.getTableClientId()));
        } else if (isVirtualTable()) {
            key.append(getActiveTableOrder().getTableClientId());
        } else {
            key.append(tableNumber);
        }
        key.append('_');

        // member tag
        key.append(stagingMember != null ?
                (stagingMember.getMemberId() + String.valueOf(stagingMember.enabled)) :
                ((member == null) ? "" : (member.getMemberId() + String.valueOf(member.enabled))));
        key.append('_');

        // extraFee
        if (stagingExtraFees != null && !stagingExtraFees.isEmpty()) {
            for (CartExtraFee extraFee : stagingExtraFees) {
                key.append(extraFee.getKey());
            }
        } else if (cartSets != null && !cartSets.isEmpty()) {
            for (CartExtraFee extraFee : cartSets) {
                key.append(extraFee.getKey());
            }
        }

        // The revertable signature is taken at this point, so it leaves out the note and customer
        // count appended below.
        super.revertableSignature = key.toString();
        key.append('_');

        // Uses the edited note when it differs from the saved note, otherwise the saved note, with
        // null written as "".
        String newNote = isNoteChanged() ? this.newNote : (StringUtils.isEmpty(this.note) ? "" : this.note);
        key.append(newNote);

        // Example: customerCount 4 with newCustomerCount "4" is unchanged, so "4" is appended
        // either way.
        String newCustomerCount = isCustomerCountChanged() ? this.newCustomerCount : String.valueOf(this.customerCount);
        key.append(newCustomerCount);
        return key.toString();
    }

    private boolean isCustomerCountChanged() {
        // Null or empty means unchanged; otherwise the parsed value is compared with the saved
        // count.
        return !StringUtils.isEmpty(newCustomerCount) && customerCount != Integer.parseInt(newCustomerCount);
    }

    private boolean isNoteChanged() {
        // The second clause alone decides, since it is true whenever newNote is non-null and
        // differs from note. Example: note null and newNote "" counts as changed.
        return (!StringUtils.isEmpty(newNote) && !newNote.equals(note)) || (newNote != null && !newNote.equals(note));
    }

    @Override
    public boolean hasZeroWeightItem() {
        if (super.hasZeroWeightItem()) {
            return true;
        }
        if (hasStagingItems()) {
            for (CartItem item : stagingItems) {
                // compareTo ignores scale, so a weight of 0.000 also counts as zero; disabled or
                // unweighted staged items never block.
                if (item.enabled && item.isWeighted() && item.weight.abs().compareTo(BigDecimal.ZERO) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearNewNote() {
        this.newNote = null;
    }

    public List<CartDiscount> getAppliedDiscounts() {
        return DiscountHelper.getAppliedDiscounts(this);
    }

    public boolean hasStagingItems() {
        return (stagingItems != null && !stagingItems.isEmpty());
    }

    public boolean hasEnabledStagingMember() {
        return (stagingMember != null && stagingMember.enabled);
    }

    public boolean hasStagingMember() {
        return stagingMember != null;
    }

    public boolean hasStagingTable() {
        return stagingTable != null;
    }

    /**
     * No items in staging and cart
     *
     * @return whether this cart is empty
     */
    public boolean isEmptyCart() {
        // A dirty cart is never empty, even when both item lists are null or empty.
        boolean empty = !dirty &&
                (stagingItems == null || stagingItems.isEmpty()) &&
                (cartItems == null || cartItems.isEmpty());
        return empty;
    }

    /**
     * Copy constructor
     *
     * @param source Original cart
     */
    public StagingCart(StagingCart source) {
        // Identity fields left at 0 by the source are filled from the session. The staged table
        // and member references are shared with the source, while each staged fee is rebuilt
        // through CartExtraFee's copy constructor. stagingExtraFees is always non-null afterwards:
        // it is an empty list when the source had none.
        super(source);

        if (deviceId == 0) {
            deviceId = SessionState.getCompanyId();
        }
        if (uid == 0) {
            uid = SessionState.getShopId();
        }
        if (appType == 0) {
            appType = SessionState.getApplicationType().id;
        }

        stagingItems = copyItems(source.stagingItems);
        dirty = source.dirty;
        stagingTable = source.stagingTable;
        newCustomerCount = source.newCustomerCount;
        newNote = source.newNote;

        stagingMember = source.stagingMember;

        stagingExtraFees = new ArrayList<>();
        if (source.stagingExtraFees != null && !source.stagingExtraFees.isEmpty()) {
            for (CartExtraFee otherExtraFee : source.stagingExtraFees) {
                CartExtraFee copyExtraFee = new CartExtraFee(otherExtraFee);
                stagingExtraFees.add(copyExtraFee);
            }
        }
    }
}
