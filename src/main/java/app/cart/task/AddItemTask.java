/*
 * Adds an item to a staging cart, or raises the quantity of the cart's last line when the new item
 * matches it. Callers set up the task through the chained setters before running it, and
 * prepareCart then reads those fields. Matching runs through isSameItem, which checks item id,
 * price, note, discounts (isDiscountMatched) and modifier options (isSameModifiers). A new line is
 * made by buildItem and then gets discounts: the explicit ones, or else the category's non-fixed
 * discounts through DiscountHelper. The built observable is cut to one emission.
 */
package app.cart.task;

import com.ixtefen.android.ocha.domain.exception.ItemPriceNullException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.item.ItemPrice;
import app.model.discount.Discount;
import app.report.StringUtils;
import cartdiscount.DiscountHelper;
import app.grid.model.StagingMenuData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class AddItemTask extends BaseCartTask {
    /**
     * Only its discounts map values are used, to find the category's non-fixed discount ids both
     * when matching and when a new line gets its discounts.
     */
    private final StagingMenuData categoryMapper;
    private Item item;
    private ItemPrice itemPrice;
    private String note;
    public List<ModifierOption> modifierOptions;
    /**
     * Defaults are a quantity of 1 and a weight of one unless the setters change them.
     */
    private int quantity = 1;
    private BigDecimal weight = BigDecimal.ONE;
    /**
     * Discounts to attach to a new line one by one; when null or empty, the category's non-fixed
     * discounts are applied instead.
     */
    private List<Discount> modifierItems;

    public AddItemTask(EventBus eventBus, StagingCart stagingCart, CartTotalsUseCase cartTotalsUseCase,
                       StagingMenuData categoryMapper, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, stagingCart, cartTotalsUseCase, backgroundExecutor, schedulerProvider);
        this.categoryMapper = categoryMapper;
    }

    /**
     * The price is picked in order: the explicit itemPrice, then the item's only price, else
     * ItemPriceNullException is thrown. For example, an item with two prices and no itemPrice set
     * throws.
     */
    private CartItem buildItem(Item item, String note, ItemPrice itemPrice, int quantity, BigDecimal weight, List<ModifierOption> modifierOptionList) {
        CartItem cartItem;
        if (itemPrice != null) {
            cartItem = new CartItem(item, note, itemPrice, modifierOptionList);
        } else if (item.prices.size() == 1) {
            cartItem = new CartItem(item, note, item.prices.get(0), modifierOptionList);
        } else {
            throw new ItemPriceNullException("item amount is null");
        }

        if(item != null){
            // Items with a single price get an empty price name on the line.
            if(!item.hasMultiplePrices()){
                cartItem.cartItemPrice.name = "";
            }
        }

        cartItem.item = item;
        cartItem.quantity = quantity;
        cartItem.weight = weight;
        // initialWeight starts equal to weight when the line is created.
        cartItem.initialWeight = weight;

        return cartItem;
    }

    /**
     * Compares the discount ids active on the existing line with the ids this add would apply: the
     * clientIds of modifierItems plus the cart's percent usages that are enabled, active and
     * non-fixed for the item's category. If the line has no usages and modifierItems is empty, it
     * returns true at once. For example, a line using discount A, no modifierItems, and an active
     * cart usage of non-fixed A gives {A} = {A}, so it matches.
     */
    private boolean isDiscountMatched(CartItem cartItem) {
        List<DiscountUsage> itemDiscountUsages = cartItem.percentageDiscountUsages;

        if ((itemDiscountUsages == null || itemDiscountUsages.isEmpty()) &&
                (modifierItems == null || modifierItems.isEmpty())) {
            return true;
        }

        Map<String, CartDiscount> cartDiscountMap = new HashMap<>();

        // Without cart sub-items the usages can't be resolved to discount ids, so the line is
        // treated as not matching.
        if (cart.subItems == null) {
            return false;
        }

        for (CartDiscount cartDiscount : cart.subItems) {
            // Usages point at a CartDiscount by cartDiscountId; this map resolves that id to its
            // discountId.
            cartDiscountMap.put(cartDiscount.clientId, cartDiscount);
        }

        Set<String> itemDiscountIds = new HashSet<>();

        for (DiscountUsage discountUsage : itemDiscountUsages != null ? itemDiscountUsages : new ArrayList<DiscountUsage>()) {
            // Disabled or inactive usages don't count toward the line's set.
            if (discountUsage.enabled && discountUsage.isActive) {
                itemDiscountIds.add(cartDiscountMap.get(discountUsage.cartDiscountId).discountId);
            }
        }

        // 判断打折添加方式
        Set<String> modifierItemIds = new HashSet<>();

        if (modifierItems != null) {
            for (Discount modifierItem : modifierItems) {
                modifierItemIds.add(modifierItem.clientId);
            }
        }

        if (cart.percentDiscountUsageList != null) {
            // An empty category id is passed when no item is set.
            Set<String> nonFixedDiscountIds = DiscountHelper.getNonFixedDiscountIds(item != null ? item.categoryId : "", categoryMapper.discounts.values());
            for (DiscountUsage discountUsage : cart.percentDiscountUsageList) {
                CartDiscount cartDiscount = cartDiscountMap.get(discountUsage.cartDiscountId);
                if (nonFixedDiscountIds.contains(cartDiscount.discountId) && discountUsage.enabled && discountUsage.isActive) {
                    modifierItemIds.add(cartDiscount.discountId);
                }
            }
        }

        // Set equality ignores order and repeated ids.
        return itemDiscountIds.equals(modifierItemIds);
    }


    /**
     * Returns false when there is no last line. An item-less line matches only another item-less
     * line with the same note (two empty notes count as equal), and with the same price when a
     * price was given; compareTo makes 10.0 equal 10.00.
     */
    private boolean isSameItem(CartItem currentItem, Item item, List<ModifierOption> modifierOptionList) {
        if (currentItem == null) {
            return false;
        }
        if (item == null) {
            return currentItem.item == null &&
                    (StringUtils.isEmpty(currentItem.note) || currentItem.note.equals(note)) &&
                    (StringUtils.isEmpty(note) || note.equals(currentItem.note)) &&
                    (itemPrice == null || itemPrice.price.compareTo(currentItem.cartItemPrice.price) == 0);
        }

        // Weighted items never merge. With an explicit price, both its id and its value must match
        // the line; without one, the item's first price must match.
        return item.clientId.equals(currentItem.itemId) &&
                !item.isWeighted() && (StringUtils.isEmpty(currentItem.note) || currentItem.note.equals(note)) &&
                (StringUtils.isEmpty(note) || note.equals(currentItem.note)) &&
                (itemPrice == null || (itemPrice.clientId.equals(currentItem.cartItemPrice.itemPriceId) && itemPrice.price.compareTo(currentItem.cartItemPrice.price) == 0)) &&
                (itemPrice != null || (item.prices.get(0).clientId.equals(currentItem.cartItemPrice.itemPriceId) && item.prices.get(0).price.compareTo(currentItem.cartItemPrice.price) == 0)) &&
                isDiscountMatched(currentItem) &&
                isSameModifiers(currentItem, modifierOptionList);
    }

    /**
     * Compares option lists ignoring order, keyed by option id and quantity joined with "x". For
     * example, [A×1, B×2] matches [B×2, A×1], but not [A×1, B×1].
     */
    private boolean isSameModifiers(CartItem currentItem, List<ModifierOption> modifierOptionList) {
        List<ModifierOption> itemModifierOptions = currentItem.modifierOptionList;
        if (itemModifierOptions == null || itemModifierOptions.isEmpty()) {
            // 如果当前商品没有附加选项，那么只有传入的附加选项也为空时，才是相同的
            return modifierOptionList == null || modifierOptionList.isEmpty();
        } else {
            // 如果当前商品有附加选项，那么传入的附加选项不应该为空
            if (modifierOptionList == null || modifierOptionList.isEmpty()) {
                return false;
            }
        }

        // Lists of different lengths can't match, so the set comparison below only runs on equal
        // sizes.
        if (itemModifierOptions.size() != modifierOptionList.size()) {
            return false;
        }

        Set<String> modifierHashSet = new HashSet<>();
        for (ModifierOption modifierOption : itemModifierOptions) {
            modifierHashSet.add(modifierOption.modOptionClientId + "x" + modifierOption.modQuantity);
        }
        for (ModifierOption modifierOption : modifierOptionList) {
            if (modifierHashSet.contains(modifierOption.modOptionClientId + "x" + modifierOption.modQuantity)) {
                modifierHashSet.remove(modifierOption.modOptionClientId + "x" + modifierOption.modQuantity);
                continue;
            }
            // 选项 + 数量 组合不存在时，判定为不同的商品
            return false;
        }

        // Any key left over means the line has an option the incoming list lacks.
        return modifierHashSet.isEmpty();
    }

    /**
     * Only the last staging line is checked, so an identical item further up the list still gets a
     * new line. The cart is marked dirty in both branches.
     */
    @Override
    protected void prepareCart(StagingCart stagingCart) {

        if (stagingCart.stagingItems == null) {
            stagingCart.stagingItems = new ArrayList<>();
        }

        CartItem currentItem = stagingCart.stagingItems.isEmpty() ?
                null : stagingCart.stagingItems.get(stagingCart.stagingItems.size() - 1);

        if (isSameItem(currentItem, item, this.modifierOptions)) {
            currentItem.quantity += quantity;
        } else {
            CartItem cartItem = buildItem(item, note, itemPrice, quantity, weight, modifierOptions);

            stagingCart.stagingItems.add(cartItem);

            // Explicit discounts take priority; otherwise the line gets the category's non-fixed
            // discounts.
            if (modifierItems != null && !modifierItems.isEmpty()) {
                for (Discount modifier : modifierItems) {
                    addModifier(stagingCart, cartItem, modifier);
                }
            } else {
                Set<String> nonFixedDiscountIds = DiscountHelper.getNonFixedDiscountIds(item != null ? item.categoryId : "", categoryMapper.discounts.values());
                DiscountHelper.updateItemUsages(stagingCart, cartItem, nonFixedDiscountIds);
            }

        }

        stagingCart.dirty = true;
    }

    private void addModifier(StagingCart stagingCart, CartItem cartItem, Discount modifier) {
        DiscountHelper.addDiscountToItem(stagingCart, modifier, cartItem);
    }

    @Override
    protected Observable<StagingCart> buildObservable() {
        // take(1) ends the stream after the first updated cart.
        return super.buildObservable().take(1);
    }

    public AddItemTask setModifierItems(List<Discount> modifierItems) {
        this.modifierItems = modifierItems;
        return this;
    }

    /**
     * Despite its name, this stores the Item to add; a null item builds a line without an item.
     */
    public AddItemTask setCategory(Item item) {
        this.item = item;
        return this;
    }

    public AddItemTask setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
        return this;
    }

    public AddItemTask setModifierOptions(List<ModifierOption> modifierOptions) {
        this.modifierOptions = modifierOptions;
        return this;
    }

    public AddItemTask setNote(String note) {
        this.note = note;
        return this;
    }

    public AddItemTask setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    /**
     * Unlike the setters, this writes straight to the cart's enabled flag and does not return the
     * task.
     */
    public void markEnabled() {
        this.cart.enabled = true;
    }

    public AddItemTask setWeight(BigDecimal weight) {
        this.weight = weight;
        return this;
    }
}
