/*
 * Order line for one product, built from a cart item and mapped to JSON by Gson, carrying price,
 * modifier options and quantity. calculateTotalPrice prices one unit from the unit price, the
 * weight for weight items, and the enabled modifier options. The cart constructor multiplies that
 * by quantity to set amountBase and moneyNominal. The constructor that also takes member reward
 * data marks the whole quantity as unrewarding when a point rule for this item lacks the
 * pay-reward flag.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.member.model.MemberPointRuleObjectData;
import app.member.model.MemberRewardData;
import app.report.OrderBuilder;
import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointRuleType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderItem extends OrderBase {

    @SerializedName("category_cid")
    public String categoryId;

    @SerializedName("item_cid")
    public String itemId;

    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("weight")
    public BigDecimal weight;

    @SerializedName("item_type")
    public int itemType;

    @SerializedName("stock_unit_cid")
    public String unitCid;

    @SerializedName("stock_unit_name")
    public String unitName;

    @SerializedName("note")
    public String note;

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("item_price")
    public OrderItemPrice itemPrice;

    @SerializedName("mod_opts")
    public List<OrderModOption> modOptionList;

    @SerializedName("money_nominal")
    public BigDecimal moneyNominal;

    @SerializedName("unrewarding_quantity")
    public int unRewardingQuantity;

    /**
     * Working amounts, kept out of JSON because they are transient. Each starts at zero, and only
     * amountBase is set in this class, by the cart constructor.
     */
    public transient BigDecimal amountBase = BigDecimal.ZERO;
    public transient BigDecimal amountAdjusted = BigDecimal.ZERO;
    public transient BigDecimal amountTotal = BigDecimal.ZERO;
    public transient BigDecimal amountTax = BigDecimal.ZERO;
    public transient BigDecimal amountDiscount = BigDecimal.ZERO;
    public transient BigDecimal amountReward = BigDecimal.ZERO;
    public transient BigDecimal amountQuantityFactor = BigDecimal.ZERO;
    public transient BigDecimal amountMod = BigDecimal.ZERO;
    public transient BigDecimal amountSubtotal = BigDecimal.ZERO;

    /**
     * Weight items are priced by their weight; every other item type is priced as one unit.
     */
    public BigDecimal getQuantityFactor() {
        return !isWeightItem() ? BigDecimal.ONE : weight;
    }

    public boolean isWeightItem() {
        return itemType == ItemType.ITEM_TYPE_WEIGHT.id;
    }


    public OrderItem() {}

    /**
     * Returns null when the list is null; otherwise returns a new list holding only the enabled
     * options, which is empty if there are none.
     */
    public List<OrderModOption> getEnabledModOptions() {
        if (modOptionList == null) { return null; }

        List<OrderModOption> returnList = new ArrayList<>();
        if (!modOptionList.isEmpty()) {
            for (OrderModOption item : modOptionList) {
                if (item.enabled) {
                    returnList.add(item);
                }
            }
        }

        return returnList;
    }

    /**
     * Example: a weight item with unit price 50 and weight 1.5 gives 75. An enabled option of 10
     * with quantity 2 adds 20, for 95. Disabled options are skipped.
     */
    public BigDecimal calculateTotalPrice() {
        BigDecimal unitPrice = itemPrice.unitPrice;

        BigDecimal price = unitPrice.multiply(getQuantityFactor());

        if (modOptionList != null) {
            for (OrderModOption option : modOptionList) {
                if (option.enabled) {
                    price = price.add(option.calculateTotal());
                }
            }
        }

        return price;
    }

    public OrderItem(CartItem cartItem) {
        categoryId = cartItem.categoryId;
        itemId = cartItem.itemId;
        categoryName = cartItem.categoryName;
        itemName = cartItem.itemName;
        quantity = cartItem.quantity;
        weight = cartItem.getWeightFactor();
        itemType = cartItem.cartItemType;
        unitCid = cartItem.unitCid;
        unitName = cartItem.unitName;
        note = cartItem.note;
        sequence = cartItem.sequence;

        itemPrice = new OrderItemPrice(cartItem.cartItemPrice);

        // Only enabled cart options are copied, so every option in the new list is enabled, and
        // the list is never null after this constructor.
        modOptionList = new ArrayList<>();

        if (cartItem.modifierOptionList != null) {
            for (ModifierOption cartModOption : cartItem.modifierOptionList) {
                if (!cartModOption.enabled) {
                    continue;
                }

                OrderModOption modOption = new OrderModOption(cartModOption);
                modOptionList.add(modOption);
            }
        }
        // Runs after the options are copied so that their prices are included. For example, a unit
        // total of 95 with quantity 2 sets both amountBase and moneyNominal to 190.
        BigDecimal totalPrice = calculateTotalPrice();
        amountBase = moneyNominal = totalPrice.multiply(BigDecimal.valueOf(quantity));
        enabled = cartItem.enabled;
    }

    /**
     * unRewardingQuantity stays 0 when the item has no id, points are off, or there are no rules.
     * Otherwise, any rule for this item id without the pay-reward bit makes the whole quantity
     * unrewarding.
     */
    public OrderItem(CartItem cartItem, MemberRewardData memberRewardData) {
        this(cartItem);

        if (StringUtils.isEmpty(this.itemId)
                || memberRewardData == null
                || !memberRewardData.isPointEnabled()
                || memberRewardData.getMemberPointRuleList() == null
                || memberRewardData.getMemberPointRuleList().isEmpty()) {
            this.unRewardingQuantity = 0;
            return;
        }

        boolean isRewarding = true;

        for (MemberPointRuleObjectData memberPointRuleObjectData : memberRewardData.getMemberPointRuleList()) {
            if (memberPointRuleObjectData.getObjectCid().equals(this.itemId)) {
                int memberPointRule = memberPointRuleObjectData.getRuleType();
                // Bitwise test on the rule type: a result of 0 means the pay-reward flag is
                // absent, and one such rule is enough to stop the loop.
                if ((memberPointRule & MemberPointRuleType.MEMBER_POINT_RULE_TYPE_PAY_REWARD.getValue()) <= 0) {
                    isRewarding = false;
                    break;
                }
            }
        }

        this.unRewardingQuantity = isRewarding ? 0 : this.quantity;
    }

    /**
     * Joins the item id, the price id (empty when null) and the option signature from OrderBuilder
     * into one string. Two items share a key only when all three parts match.
     */
    public String getItemKey() {
        return itemId + (itemPrice.itemPriceId == null? "": itemPrice.itemPriceId) + OrderBuilder.buildOptionSignature(modOptionList);
    }
}
