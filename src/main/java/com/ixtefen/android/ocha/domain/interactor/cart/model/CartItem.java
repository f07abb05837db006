/*
 * Models one cart line: an item with its price, quantity or weight, note, percentage discount
 * usages and modifier options, plus session ids and helpers for display, signatures and pricing. A
 * line is built from a catalog Item and ItemPrice, copied shallowly through copyFrom or deeply
 * through copyItem. It is merged with another line by matching discount usages on cart discount id
 * and modifiers on option client id. buildSignature and hasSameModifiers let callers compare
 * lines, getTotalPrice prices the line without its quantity, and lines sort by sequence.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import androidx.annotation.NonNull;

import app.base.HostSyncEntity;
import app.item.Item;
import app.item.ItemPrice;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.report.StringUtils;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CartItem extends HostSyncEntity implements Comparable<CartItem> {

    @SerializedName("item_cid")
    public String itemId;
    @SerializedName("item_name")
    public String itemName;
    @SerializedName("price_name")
    public String priceName;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("note")
    public String note;
    @SerializedName("category_cid")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("weight")
    public BigDecimal weight;
    @SerializedName("item_type")
    public int cartItemType;
    @SerializedName("stock_unit_cid")
    public String unitCid;
    @SerializedName("stock_unit_name")
    public String unitName;
    @SerializedName("item_price")
    public CartItemPrice cartItemPrice;
    @SerializedName("percent_discount_usages")
    public List<DiscountUsage> percentageDiscountUsages;
    @SerializedName("mod_opts")
    public List<ModifierOption> modifierOptionList;
    @SerializedName("app_type")
    public int appType;
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("uid")
    public long uid;
    @SerializedName("returned_quantity")
    public int returnedQuantity;

    /**
     * Transient like the four fields below it, so Gson leaves all five out of the JSON.
     */
    public transient BigDecimal initialWeight;
    public transient String cartId;
    public transient Item item;
    /**
     * Both maps start empty; copyFrom fills them with putAll.
     */
    public transient Map<String, BigDecimal> bulkQuantities = new HashMap<>();
    public transient Map<String, BigDecimal> bulkWeights = new HashMap<>();

    public CartItem() {
    }

    /**
     * itemPrice must be non-null because CartItemPrice reads it. A null item still makes a line
     * with quantity 1 and weight 1, and the price name is dropped because nonDefault is then
     * false.
     */
    public CartItem(Item item, String note, ItemPrice itemPrice, List<ModifierOption> selectedModifierOptions) {
        applyItem(item, note, selectedModifierOptions);

        // Links the price to this line through clientId, which comes from the base class.
        cartItemPrice = new CartItemPrice(clientId, itemPrice, item != null && item.hasMultiplePrices());

        this.deviceId = SessionState.getCompanyId();
        this.uid = SessionState.getShopId();
    }

    /**
     * Runs the base copy constructor, then copyFrom; see copyFrom for which parts stay shared.
     */
    public CartItem(CartItem obj) {
        super(obj);
        copyFrom(obj);
    }

    /**
     * Copies the base fields and host id like HostSyncEntity.copyAllFrom, then every item field.
     */
    public void copyAllFrom(CartItem obj) {
        super.copyAllFrom(obj);
        if (obj != null) {
            copyFrom(obj);
        }
    }

    /**
     * Shallow copy: cartItemPrice, item and every DiscountUsage and ModifierOption object are the
     * same instances as in obj; only the two lists are new. modifierOptionList always ends
     * non-null, and is empty when obj's is null. percentageDiscountUsages stays null when obj's is
     * null.
     */
    private void copyFrom(CartItem obj) {
        this.itemId = obj.itemId;
        this.itemName = obj.itemName;
        this.categoryId = obj.categoryId;
        this.categoryName = obj.categoryName;
        this.sequence = obj.sequence;
        this.priceName = obj.priceName;
        this.note = obj.note;
        this.quantity = obj.quantity;
        this.weight = obj.weight;
        this.initialWeight = obj.initialWeight;
        this.cartItemType = obj.cartItemType;
        this.unitCid = obj.unitCid;
        this.unitName = obj.unitName;
        this.cartItemPrice = obj.cartItemPrice;
        this.percentageDiscountUsages = null;
        if (obj.percentageDiscountUsages != null) {
            if (percentageDiscountUsages == null) {
                this.percentageDiscountUsages = new ArrayList<>();
            }
            percentageDiscountUsages.addAll(obj.percentageDiscountUsages);
        }
        this.modifierOptionList = new ArrayList<>();
        if (obj.modifierOptionList != null) {
            modifierOptionList.addAll(obj.modifierOptionList);
        }
        this.cartId = obj.cartId;
        this.item = obj.item;
        // putAll adds to the maps already here without clearing them. On copyAllFrom into an
        // existing line, any old keys that obj lacks remain.
        this.bulkQuantities.putAll(obj.bulkQuantities);
        this.bulkWeights.putAll(obj.bulkWeights);
        this.returnedQuantity = obj.returnedQuantity;
        this.deviceId = obj.deviceId;
        this.uid = obj.uid;
        this.appType = obj.appType;
    }

    /**
     * Copy cart item into new instance, associate the new CartItemPrice with cart item
     *
     * @param obj CartItem
     * @return CartItem copied
     */
    public static CartItem copyItem(CartItem obj) {
        // copyFrom fills the new line first, and the shared parts are then replaced. Each discount
        // usage and modifier option is rebuilt, and the price is copied and relinked to the new
        // line.
        CartItem item = new CartItem();
        item.copyFrom(obj);

        // Copy discounts
        if (obj.percentageDiscountUsages != null) {
            // The list exists here because copyFrom made it when obj's list is non-null. The
            // DiscountUsage copy constructor leaves the add and update times at 0.
            item.percentageDiscountUsages.clear();
            for (DiscountUsage dc : obj.percentageDiscountUsages) {
                item.percentageDiscountUsages.add(new DiscountUsage(dc));
            }
        }

        // Copy modifiers
        item.modifierOptionList.clear();
        if (obj.modifierOptionList != null) {
            for (ModifierOption mi : obj.modifierOptionList) {
                item.modifierOptionList.add(ModifierOption.copyOf(mi));
            }
        }

        // Copy CartItemPrice
        item.cartItemPrice = CartItemPrice.copyForCartItem(obj.cartItemPrice, item.clientId);

        // Restamped from the current session rather than kept from obj.
        item.uid = SessionState.getShopId();
        item.deviceId = SessionState.getCompanyId();

        return item;
    }

    /**
     * With a null item, only quantity 1, weight 1, initialWeight 1 and the note are set. Options
     * are cloned with copy(), so later changes on the line leave the caller's list alone. A null
     * list leaves modifierOptionList as it was.
     */
    private void applyItem(Item item, String note, List<ModifierOption> modifierOptionList) {
        if (item != null) {
            this.itemId = item.clientId;
            this.itemName = item.name;
            this.categoryId = item.categoryId;
            this.cartItemType = item.itemType;
            this.unitCid = item.unitCid;
            if (item.stock != null) {
                // unitName stays unset when the item has no stock, but categoryName becomes an
                // empty string when there is no category.
                this.unitName = item.stock.name;
            }
            if (item.category != null) {
                this.categoryName = item.category.name;
            }
            else {
                this.categoryName = "";
            }
            if (modifierOptionList != null) {
                this.modifierOptionList = new ArrayList<>();
                for (ModifierOption src : modifierOptionList) {
                    this.modifierOptionList.add(src.copy());
                }
            }
        }

        this.quantity = 1;
        this.weight = BigDecimal.ONE;
        this.initialWeight = BigDecimal.ONE;
        this.note = note;
    }

    /**
     * Returns a list of enabled modifier options
     *
     * @return enabled modifier List
     */
    public List<ModifierOption> getEnabledModifierOptions() {
        if (modifierOptionList == null) {
            // Returns null, not an empty list, when the line has no modifier list, so callers must
            // handle both.
            return null;
        }

        // A new list holding the same option objects, so a change to an option shows on the line.
        List<ModifierOption> modifiers = new ArrayList<>();
        if (!modifierOptionList.isEmpty()) {
            for (ModifierOption mi : modifierOptionList) {
                if (mi.enabled) {
                    modifiers.add(mi);
                }
            }
        }

        return modifiers;
    }

    /**
     * Groups all options, enabled or not, by set name in first-seen order. Options of one set join
     * with +, and sets join with a comma. For example, Size Large, Topping Cheese and Topping Egg
     * give Size: Large, Topping: Cheese+Egg. A null or empty list gives an empty string.
     */
    public String buildModifierText() {
        StringBuilder sb = new StringBuilder();
        if (modifierOptionList != null) {
            // Map to store name like <Modifier Set Name: Option Name>
            Map<String, String> modifierMap = new LinkedHashMap<>();
            for (ModifierOption mi : modifierOptionList) {
                String optionsInSet = modifierMap.get(mi.modSetName);
                optionsInSet = StringUtils.isEmpty(optionsInSet) ?
                        mi.modOptionName : (optionsInSet + "+" + mi.modOptionName);
                modifierMap.put(mi.modSetName, optionsInSet);
            }

            if (!modifierMap.isEmpty()) {
                for (Map.Entry<String, String> entry : modifierMap.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(entry.getKey()).append(": ").append(entry.getValue());
                }
            }
        }

        return sb.toString();
    }

    /**
     * Wraps the price name and modifier text in one pair of brackets. Price Large with Topping:
     * Egg gives (Large, Topping: Egg). Only the price gives (Large), only modifiers give (Topping:
     * Egg), and neither gives an empty string.
     */
    public String buildPriceAndModifierText() {
        boolean hasPriceName = false;
        StringBuilder sb = new StringBuilder();
        if (cartItemPrice != null && !StringUtils.isEmpty(cartItemPrice.name)) {
            sb.append("(").append(cartItemPrice.name);
            hasPriceName = true;
        }

        String modifierText = buildModifierText();
        if (StringUtils.isEmpty(modifierText)) {
            if (hasPriceName) {
                sb.append(")");
            }
        }
        else {
            if (hasPriceName) {
                sb.append(", ").append(modifierText).append(")");
            }
            else {
                sb.append("(").append(modifierText).append(")");
            }
        }

        return sb.toString();
    }

    /**
     * Builds text that matches for lines with the same item, note, quantity, weight, returned
     * quantity, price key, active discount usages and modifiers. Inactive usages are dropped
     * before the discount part is built. stripTrailingZeros makes weights 1.50 and 1.5 give the
     * same text. weight and cartItemPrice must be set, as both are called on.
     */
    public String buildSignature() {
        List<DiscountUsage> usages = new ArrayList<>();
        if (percentageDiscountUsages != null) {
            for (DiscountUsage d : percentageDiscountUsages) {
                if (d.isActive) {
                    usages.add(d);
                }
            }
        }

        return itemId + (note != null ? note : "") + quantity + weight.stripTrailingZeros()
                + String.format(Locale.getDefault(), "returnedQuantity=%d", returnedQuantity)
                + cartItemPrice.buildKey()
                + OrderBuilder.buildDiscountSignature(usages)
                + OrderBuilder.buildModifierSignature(modifierOptionList);
    }

    /**
     * Multiplies the unit price by the weight factor, then adds unitPrice times modQuantity for
     * each enabled option that has a unit price. Neither quantity nor weight is applied to the
     * modifiers. For example, price 120 on a weighted line of 0.5 gives 60, and an enabled option
     * at 10 x 2 makes it 80.
     */
    public BigDecimal getTotalPrice() {
        BigDecimal unitPrice = cartItemPrice.price.multiply(getWeightFactor());
        if (modifierOptionList == null) {
            return unitPrice;
        }

        BigDecimal totalPrice = unitPrice;
        for (ModifierOption option : modifierOptionList) {
            if (option.enabled && option.unitPrice != null) {
                totalPrice = totalPrice.add(option.getTotalPrice());
            }
        }

        return totalPrice;
    }

    /**
     * Compares the two option lists as sets of option id plus quantity keys such as opt1x2,
     * ignoring order and enabled state. Null and empty lists count as equal, and sizes must match.
     * Each key of the other list removes one key. Because the keys sit in a set, a list holding
     * the same key twice never matches.
     */
    public boolean hasSameModifiers(CartItem cartItem) {
        if (cartItem == null) {
            return false;
        }

        if (modifierOptionList == null || modifierOptionList.isEmpty()) {
            return cartItem.modifierOptionList == null || cartItem.modifierOptionList.isEmpty();
        }

        if (cartItem.modifierOptionList == null || cartItem.modifierOptionList.isEmpty()) {
            return false;
        }

        if (modifierOptionList.size() != cartItem.modifierOptionList.size()) {
            return false;
        }

        Set<String> ids = new HashSet<>();
        for (ModifierOption mi : modifierOptionList) {
            ids.add(mi.modOptionClientId + "x" + mi.modQuantity);
        }

        for (ModifierOption mi : cartItem.modifierOptionList) {
            if (ids.contains(mi.modOptionClientId + "x" + mi.modQuantity)) {
                ids.remove(mi.modOptionClientId + "x" + mi.modQuantity);
            }
            else {
                return false;
            }
        }

        return ids.isEmpty();
    }

    /**
     * item must be non-null. Runs the base merge first. It then copies add and update times onto
     * discount usages matched by cart discount id, and calls mergeEnabledState on options matched
     * by option client id. Entries with no match are left alone, and a later duplicate id in item
     * wins.
     */
    public void mergeEnabledStateFrom(CartItem item) {
        // Saved here and put back at the end, so this line keeps its hostId whatever the base
        // merge does.
        long hostId = this.hostId;
        super.mergeEnabledState(item);
        Map<String, DiscountUsage> discountUsageMap = new HashMap<>();
        if (item.percentageDiscountUsages != null && percentageDiscountUsages != null) {
            for (DiscountUsage discountUsage : item.percentageDiscountUsages) {
                discountUsageMap.put(discountUsage.cartDiscountId, discountUsage);
            }
            // Skipped when this line has no usages.
            for (DiscountUsage discountUsage : percentageDiscountUsages) {
                DiscountUsage discountUsage1 = discountUsageMap.get(discountUsage.cartDiscountId);
                if (discountUsage1 != null) {
                    discountUsage.copyTimestamps(discountUsage1);
                }
            }
        }
        if (item.modifierOptionList != null && !item.modifierOptionList.isEmpty() && modifierOptionList != null) {
            Map<String, ModifierOption> modifierOptionMap = new HashMap<>();
            for (ModifierOption modifierOption : item.modifierOptionList) {
                modifierOptionMap.put(modifierOption.modOptionClientId, modifierOption);
            }
            for (ModifierOption modifierOption2 : modifierOptionList) {
                ModifierOption modifierOption4 = modifierOptionMap.get(modifierOption2.modOptionClientId);
                if (modifierOption4 != null) {
                    modifierOption2.mergeEnabledState(modifierOption4);
                }
            }
        }
        this.hostId = hostId;
    }

    /**
     * Uses the same matching as mergeEnabledStateFrom, but calls the base mergeAllFrom and each
     * option's mergeFrom. hostId is not restored afterwards.
     */
    public void mergeAllStateFrom(CartItem item) {
        super.mergeAllFrom(item);
        Map<String, DiscountUsage> discountUsageMap = new HashMap<>();
        if (item.percentageDiscountUsages != null && percentageDiscountUsages != null) {
            for (DiscountUsage discountUsage : item.percentageDiscountUsages) {
                discountUsageMap.put(discountUsage.cartDiscountId, discountUsage);
            }
            for (DiscountUsage discountUsage : percentageDiscountUsages) {
                DiscountUsage discountUsage1 = discountUsageMap.get(discountUsage.cartDiscountId);
                if (discountUsage1 != null) {
                    discountUsage.copyTimestamps(discountUsage1);
                }
            }
        }
        if (item.modifierOptionList != null && !item.modifierOptionList.isEmpty() && modifierOptionList != null) {
            Map<String, ModifierOption> modifierOptionMap = new HashMap<>();
            for (ModifierOption modifierOption : item.modifierOptionList) {
                modifierOptionMap.put(modifierOption.modOptionClientId, modifierOption);
            }
            for (ModifierOption modifierOption2 : modifierOptionList) {
                ModifierOption modifierOption4 = modifierOptionMap.get(modifierOption2.modOptionClientId);
                if (modifierOption4 != null) {
                    modifierOption2.mergeFrom(modifierOption4);
                }
            }
        }
    }

    @Override
    public int compareTo(CartItem cartItem) {
        // Orders by sequence ascending through subtraction; for example, 3 against 5 gives -2.
        return sequence - cartItem.sequence;
    }

    /**
     * The weight/quantity to be used in the calculation.
     *
     * @return the weight/quantity
     */
    public BigDecimal getWeightFactor() {
        // Uses the absolute weight, so a weight of -0.5 prices like 0.5. A line that is not
        // weighted counts as 1 whatever its weight field holds.
        return isWeighted() ? weight.abs() : BigDecimal.ONE;
    }

    public boolean isWeighted() {
        return cartItemType == ItemType.ITEM_TYPE_WEIGHT.id;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints ids, names, add time and cartId only, leaving out prices, quantity, discounts and
        // modifiers.
        final StringBuilder sb = new StringBuilder("CartItem{");
        sb.append("itemId='").append(itemId).append('\'');
        sb.append(", itemName='").append(itemName).append('\'');
        sb.append(", hostId='").append(hostId).append('\'');
        sb.append(", clientId='").append(clientId).append('\'');
        sb.append(", addTime='").append(addTime).append('\'');
        sb.append(", categoryId='").append(categoryId).append('\'');
        sb.append(", priceName='").append(priceName).append('\'');
        sb.append(", appType=").append(appType);
        sb.append(", cartId='").append(cartId).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
