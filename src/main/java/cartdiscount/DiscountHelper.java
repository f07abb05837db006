/*
 * Keeps discount state on a staging cart in step. That state is the cart discount list (subItems),
 * the cart-level percentage and price usage lists, and each item's percentage usage list, all
 * linked through the cart discount's clientId. A percentage discount is kept once per discountId
 * and reuses the existing entry's clientId, while a fixed-value discount adds a new entry and
 * usage on every call. Removal only marks usages inactive, so applying the discount again
 * reactivates the same usages. Query methods join usages back to subItems by clientId, and
 * splitDiscounts and mergeUsages reconcile incoming data with what the cart already holds.
 */
package cartdiscount;

import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;

import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;

import app.util.Pair2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiscountHelper {

    /**
     * Apply a discount to the cart, add the required discount usage for the discount.
     *
     * @param stagingCart            cart to apply discount to
     * @param cartDiscount           cart discount that is going to be applied
     * @param discount               discount used to pick the items that get the percentage usage
     */
    public static void applyDiscount(StagingCart stagingCart, CartDiscount cartDiscount, Discount discount) {
        // A null cart or discount makes this a no-op; a discount type that is neither percentage
        // nor fixed-value changes nothing but still reaches the final sort.
        if (stagingCart == null || cartDiscount == null) {
            return;
        }

        // subItems is created lazily so both branches can add to it and the sort at the end never
        // sees null.
        if (stagingCart.subItems == null) {
            stagingCart.subItems = new ArrayList<>();
        }

        // always single usage for percentage based discount.
        if (cartDiscount.getDiscountType() == DiscountType.DISCOUNT_PERCENTAGE.id) {
            // Ends up as the id every usage will reference: the clientId of an existing cart
            // discount with the same discountId if there is one, otherwise the incoming discount's
            // own clientId.
            String clientId = null;

            // Matching is by discountId, not clientId, which keeps one cart discount per
            // percentage discount; re-applying only refreshes the stored value on the existing
            // entry.
            for (CartDiscount existingCartDiscount : stagingCart.subItems) {
                if (existingCartDiscount.discountId.equals(cartDiscount.discountId)) {
                    existingCartDiscount.value = cartDiscount.value;
                    clientId = existingCartDiscount.clientId;
                    break;
                }
            }

            // With no match the incoming discount becomes the cart entry; otherwise staging item
            // usages that point at the incoming clientId are repointed to the kept entry's
            // clientId, so they reference a discount that is actually in subItems.
            if (StringUtils.isEmpty(clientId)) {
                clientId = cartDiscount.clientId;
                stagingCart.subItems.add(cartDiscount);
            } else {
                replaceCartDiscountId(stagingCart.stagingItems, cartDiscount.clientId, clientId);
            }

            // An existing cart-level usage for this clientId is made active and enabled again;
            // only when none exists is a new one appended below.
            boolean usageExists = false;
            if (null != stagingCart.percentDiscountUsageList) {
                for (DiscountUsage du : stagingCart.percentDiscountUsageList) {
                    if (du.cartDiscountId.equals(clientId)) {
                        du.isActive = true;
                        du.enabled = true;
                        usageExists = true;
                        break;
                    }
                }
            } else {
                stagingCart.percentDiscountUsageList = new ArrayList<>();
            }

            if (!usageExists) {
                // The second argument is the list size before appending, so the first usage gets
                // 0, the next 1, and so on.
                stagingCart.percentDiscountUsageList.add(new DiscountUsage(clientId, stagingCart.percentDiscountUsageList.size()));
            }

            // Both item lists get a per-item usage for every item the discount's category rules
            // accept, so items added to the cart later are not covered by this call.
            activateUsageForItems(clientId, discount, stagingCart.cartItems);
            activateUsageForItems(clientId, discount, stagingCart.stagingItems);
        } else if (cartDiscount.getDiscountType() == DiscountType.DISCOUNT_FIXED_VALUE.id) {
            // add new usage to price discount usages
            if (stagingCart.priceDiscountUsageList == null) {
                stagingCart.priceDiscountUsageList = new ArrayList<>();
            }
            // No deduplication here: each call adds another subItems entry and another price
            // usage, so applying the same fixed discount twice yields two of each.
            stagingCart.subItems.add(cartDiscount);
            stagingCart.priceDiscountUsageList.add(new DiscountUsage(cartDiscount.clientId, stagingCart.priceDiscountUsageList.size()));

        }

        //need to sort the cart discounts again
        Collections.sort(stagingCart.subItems);

    }

    public static void addDiscount(StagingCart stagingCart, Discount discount) {
        if (stagingCart == null || discount == null) {
            return;
        }

        // The same discount is passed as the category filter, so the percentage branch links
        // exactly the items its rules accept.
        applyDiscount(stagingCart, new CartDiscount(discount), discount);
    }

    /**
     * Reactivates the first usage with this clientId and returns early, so repeated calls never
     * create duplicates; only isActive is set, and enabled is left as it was.
     */
    private static void activatePercentageUsage(final String clientId, CartItem cartItem) {
        if (cartItem.percentageDiscountUsages == null) {
            cartItem.percentageDiscountUsages = new ArrayList<>();
        } else {
            for (DiscountUsage usage : cartItem.percentageDiscountUsages) {
                if (usage.cartDiscountId.equals(clientId)) {
                    usage.isActive = true;
                    return;
                }
            }
        }
        cartItem.percentageDiscountUsages.add(new DiscountUsage(clientId, cartItem.percentageDiscountUsages.size()));
    }

    /**
     * A null discount links nothing, and a null list is ignored.
     */
    public static void activateUsageForItems(String clientId, Discount discount, List<CartItem> cartItems) {
        // percentage based discount usage for item, used to links discounts with cart items.
        if (cartItems != null) {
            for (CartItem cartItem : cartItems) {
                if (discount != null && discount.appliesToCategory(cartItem)) {
                    activatePercentageUsage(clientId, cartItem);
                }
            }
        }
    }

    public static void addDiscountToItem(StagingCart stagingCart, Discount discount, CartItem cartItem) {
        // The discount must be non-null; an item its category rules reject is left untouched and
        // no cart discount is created.
        if (!discount.appliesToCategory(cartItem)) {
            return;
        }

        CartDiscount percentageDiscountNeedUpdate = null;
        if (stagingCart.subItems != null) {
            // There is no break, so if several entries share the discountId the last one wins.
            for (CartDiscount cartDiscount : stagingCart.subItems) {
                if (cartDiscount.discountId.equals(discount.clientId)) {
                    percentageDiscountNeedUpdate = cartDiscount;
                }
            }
        } else {
            stagingCart.subItems = new ArrayList<>();
        }
        // A missing entry is created from the discount and the list re-sorted; an existing entry
        // is reused, so its clientId, not the discount's, is what the item usage references.
        if (percentageDiscountNeedUpdate == null) {
            percentageDiscountNeedUpdate = new CartDiscount(discount);
            stagingCart.subItems.add(percentageDiscountNeedUpdate);

            //new cart discount added we need to sort again
            Collections.sort(stagingCart.subItems);
        }

        // Items are matched by clientId, so the passed instance need not be the stored one, and
        // every matching copy in stagingItems and cartItems gets the usage.
        if (stagingCart.stagingItems != null) {
            for (CartItem item : stagingCart.stagingItems) {
                if (item.clientId.equals(cartItem.clientId)) {
                    activatePercentageUsage(percentageDiscountNeedUpdate.clientId, item);
                }
            }
        }

        if (stagingCart.cartItems != null) {
            for (CartItem item : stagingCart.cartItems) {
                if (item.clientId.equals(cartItem.clientId)) {
                    activatePercentageUsage(percentageDiscountNeedUpdate.clientId, item);
                }
            }
        }
    }

    // only merge usage of present discount
    public static void updateItemUsages(StagingCart cart, CartItem item, Set<String> discountIds) {
        // Nothing changes without a cart percentage usage list; otherwise the item's usages are
        // replaced by a new merged list, which is empty when discountIds is null or holds none of
        // the cart's discount ids.
        if (cart == null || cart.percentDiscountUsageList == null || item == null) {
            return;
        }
        item.percentageDiscountUsages = mergeUsages(cart.subItems, discountIds, cart.percentDiscountUsageList, item.percentageDiscountUsages);
    }

    /**
     * get all active cart discount's discountClientId
     *
     * TODO : discountClientId is discountId? This is confusing
     *
     * @param stagingCart cart
     * @return discount ids of the active cart discounts, or null when the cart is null
     */
    public static Set<String> getActiveDiscountIds(StagingCart stagingCart) {
        if (stagingCart == null) {
            return null;
        }
        List<CartDiscount> cartDiscounts = stagingCart.subItems;
        // Maps each cart discount's clientId to its discountId so usages, which hold clientIds,
        // can be reported as discountIds.
        HashMap<String, String> cartDiscountClientIdMap = new HashMap<>();
        if (cartDiscounts != null) {
            for (CartDiscount cd : cartDiscounts) {
                cartDiscountClientIdMap.put(cd.clientId, cd.discountId);
            }
        }

        Set appliedClientDiscountIds = new HashSet<>();
        if (stagingCart.percentDiscountUsageList != null) {
            for (DiscountUsage du : stagingCart.percentDiscountUsageList) {
                // A usage counts when active and its clientId still names a cart discount; the
                // enabled flag is not checked here, unlike in getAppliedDiscounts.
                if (du.isActive && cartDiscountClientIdMap.containsKey(du.cartDiscountId)) {
                    appliedClientDiscountIds.add(cartDiscountClientIdMap.get(du.cartDiscountId));
                }
            }
        }

        // price discounts only count when the displayed total is zero
        if (stagingCart.priceDiscountUsageList != null && stagingCart.totalDisplay != null
                && stagingCart.totalDisplay.compareTo(BigDecimal.ZERO) == 0) {
            // Example: totalDisplay 0.00 compares equal to BigDecimal.ZERO under compareTo despite
            // the different scale, so fixed usages are included, while any non-zero total excludes
            // them all.
            for (DiscountUsage du : stagingCart.priceDiscountUsageList) {
                if (du.isActive && cartDiscountClientIdMap.containsKey(du.cartDiscountId)) {
                    appliedClientDiscountIds.add(cartDiscountClientIdMap.get(du.cartDiscountId));
                }
            }
        }

        // Several usages of one discount collapse into a single id in the set.
        return appliedClientDiscountIds;
    }

    /**
     * return all non-fixed discount id may be used by the item.
     *
     * @param categoryClientId category id of the item
     * @param discountList     all discount list (only percentage discount and special category discount will be used)
     * @return client ids of the discounts that may apply to the item
     */
    public static Set<String> getNonFixedDiscountIds(final String categoryClientId, final Collection<Discount> discountList) {
        Set<String> availableDiscountIds = new HashSet<>();
        if (discountList != null) {
            for (Discount discount : discountList) {
                // Fixed-value discounts are skipped whatever their rules are.
                if (discount.type == DiscountType.DISCOUNT_FIXED_VALUE.id) {
                    continue;
                }

                // A rule-free discount applies to every item; a ruled one needs a non-empty
                // category id equal to one of its rules' categoryCid, so an item without a
                // category only gets rule-free discounts.
                if (!discount.hasRules()) {
                    availableDiscountIds.add(discount.clientId);
                } else if (!StringUtils.isEmpty(categoryClientId)) {
                    for (DiscountCategoryRule rule : discount.rules) {
                        if (rule.categoryCid.contentEquals(categoryClientId)) {
                            availableDiscountIds.add(discount.clientId);
                            break;
                        }
                    }
                }
            }
        }

        return availableDiscountIds;
    }


    public static List<CartDiscount> getItemDiscounts(StagingCart cart, CartItem item) {
        // A null item gives null rather than an empty list; for a non-null item the cart must be
        // non-null.
        if (item == null) {
            return null;
        }

        List<CartDiscount> itemDiscounts = new ArrayList<>();
        if (item.percentageDiscountUsages != null) {
            // Every cart discount whose clientId matches an item usage is added, whether that
            // usage is active or not, in the item's usage order.
            for (DiscountUsage usage : item.percentageDiscountUsages) {
                if (cart.subItems != null) {
                    for (CartDiscount cartDiscount : cart.subItems) {
                        if (cartDiscount.clientId.equals(usage.cartDiscountId)) {
                            itemDiscounts.add(cartDiscount);
                        }
                    }
                }
            }
        }
        return itemDiscounts;
    }

    public static List<CartDiscount> getAppliedDiscounts(StagingCart stagingCart) {
        List<CartDiscount> appliedDiscounts = new ArrayList<>();
        Set<String> appliedDiscountClientIds = new HashSet<>();
        // A clientId counts as applied when any usage for it, cart-level percentage or price or on
        // any item, is both enabled and active.
        collectEnabledActiveIds(appliedDiscountClientIds, stagingCart.percentDiscountUsageList);
        collectEnabledActiveIds(appliedDiscountClientIds, stagingCart.priceDiscountUsageList);
        if (stagingCart.stagingItems != null) {
            for (CartItem item : stagingCart.stagingItems) {
                collectEnabledActiveIds(appliedDiscountClientIds, item.percentageDiscountUsages);
            }
        }
        if (stagingCart.cartItems != null) {
            for (CartItem item : stagingCart.cartItems) {
                collectEnabledActiveIds(appliedDiscountClientIds, item.percentageDiscountUsages);
            }
        }
        // The result follows subItems order, and only entries whose clientId was collected above
        // are included.
        if (stagingCart.subItems != null && !stagingCart.subItems.isEmpty()) {
            for (CartDiscount cartDiscount : stagingCart.subItems) {
                if (appliedDiscountClientIds.contains(cartDiscount.clientId)) {
                    appliedDiscounts.add(cartDiscount);
                }
            }
        }
        return appliedDiscounts;
    }

    private static CartItem findItemById(StagingCart cart, String itemClientId) {
        // stagingItems are searched first, so a clientId in both lists resolves to the staging
        // copy; null when neither list holds it.
        CartItem i = findItemInList(cart.stagingItems, itemClientId);
        if (i != null) {
            return i;
        }
        i = findItemInList(cart.cartItems, itemClientId);
        if (i != null) {
            return i;
        }

        return i;
    }

    private static CartItem findItemInList(List<CartItem> items, String clientId) {
        if (items != null) {
            for (CartItem i : items) {
                if (i.clientId.equals(clientId)) {
                    return i;
                }
            }
        }
        return null;
    }


    private static void collectEnabledActiveIds(Set<String> appliedDiscountClientIds, List<DiscountUsage> discountUsages) {
        if (discountUsages != null) {
            for (DiscountUsage usage : discountUsages) {
                // Null entries are skipped, and a usage must be both enabled and active to count.
                if (usage != null && usage.enabled && usage.isActive) {
                    appliedDiscountClientIds.add(usage.cartDiscountId);
                }
            }
        }
    }

    private static List<DiscountUsage> mergeUsages(List<CartDiscount> cartDiscount, Set<String> allowedDiscountIds, List<DiscountUsage> cartUsages, List<DiscountUsage> orgItemUsages) {
        // Cart-level usages are copied first, each only when its cart discount exists and its
        // discountId is allowed; item usages then add copies for discounts not yet present or OR
        // their isActive into the existing copy. Example: cart usage for c1 inactive and item
        // usage for c1 active give one c1 entry with isActive true.
        List<DiscountUsage> mergedUsages = new ArrayList<>();
        HashMap<String, CartDiscount> map = new HashMap<>();
        if (cartDiscount != null) {
            for (CartDiscount d : cartDiscount) {
                map.put(d.clientId, d);
            }
        }


        HashMap<String, DiscountUsage> usageMap = new HashMap<>();
        if (cartUsages != null) {
            for (DiscountUsage du : cartUsages) {
                CartDiscount cd = map.get(du.cartDiscountId);
                if (cd != null && isDiscountInSet(cd, allowedDiscountIds)) {
                    usageMap.put(du.cartDiscountId, new DiscountUsage(du));
                }
            }
        }

        if (orgItemUsages != null) {
            for (DiscountUsage du : orgItemUsages) {
                DiscountUsage existingUsage = usageMap.get(du.cartDiscountId);
                if (existingUsage == null) {
                    CartDiscount cd = map.get(du.cartDiscountId);
                    if (cd != null && isDiscountInSet(cd, allowedDiscountIds)) {
                        usageMap.put(du.cartDiscountId, new DiscountUsage(du));
                    }
                } else {
                    // existingUsage is the new object built from the cart usage, so changing it
                    // leaves the cart's own usage list as it was.
                    existingUsage.isActive = existingUsage.isActive | du.isActive;
                    usageMap.put(existingUsage.cartDiscountId, existingUsage);
                }
            }
        }

        if (!usageMap.isEmpty()) {
            // Order comes from HashMap iteration, so it is unspecified and need not match either
            // input list.
            mergedUsages.addAll(usageMap.values());
        }

        return mergedUsages;
    }

    /**
     * Returns every existing discount followed by new ones not yet represented, plus a map from a
     * new percentage discount's clientId to the clientId of the earlier one with the same
     * discountId. Example: existing percentage with clientId e1 and a new one with the same
     * discountId and clientId n1 gives n1 mapped to e1, and n1 is dropped.
     */
    public static Pair2<List<CartDiscount>, HashMap<String, String>> splitDiscounts(List<CartDiscount> newCartDiscounts, List<CartDiscount> existingCartDiscounts) {
        List<CartDiscount> needUpdateList = new ArrayList<>();
        HashMap<String, CartDiscount> existingPercentageDiscounts = new HashMap<>();
        HashMap<String, String> needReplaceCartDiscountIdMap = new HashMap<>();
        Set<String> existingPriceDiscountCids = new HashSet<>();

        if (existingCartDiscounts != null) {
            for (CartDiscount cartDiscount : existingCartDiscounts) {
                if (cartDiscount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                    existingPercentageDiscounts.put(cartDiscount.discountId, cartDiscount);
                }
                // Every existing clientId is recorded here, percentage ones included, so
                // non-percentage new discounts are deduplicated against all of them by clientId.
                existingPriceDiscountCids.add(cartDiscount.clientId);
                needUpdateList.add(cartDiscount);
            }
        }

        if (newCartDiscounts != null) {
            for (CartDiscount cartDiscount : newCartDiscounts) {
                if (cartDiscount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                    if (!existingPercentageDiscounts.containsKey(cartDiscount.discountId)) {
                        // Registering the new one means a later new discount with the same
                        // discountId maps to this clientId instead of being kept.
                        existingPercentageDiscounts.put(cartDiscount.discountId, cartDiscount);
                        needUpdateList.add(cartDiscount);
                    } else {
                        CartDiscount existingDiscount = existingPercentageDiscounts.get(cartDiscount.discountId);
                        needReplaceCartDiscountIdMap.put(cartDiscount.clientId, existingDiscount.clientId);
                    }
                } else {
                    if (!existingPriceDiscountCids.contains(cartDiscount.clientId)) {
                        needUpdateList.add(cartDiscount);
                    }
                }
            }
        }

        return new Pair2<>(needUpdateList, needReplaceCartDiscountIdMap);
    }

    public static void removeDiscount(StagingCart stagingCart, CartDiscount cartDiscount) {
        if (cartDiscount == null) {
            return;
        }

        // Usages are only marked inactive and the cart discount stays in subItems, so
        // applyDiscount can later reactivate the same usages; stagingCart must be non-null.
        if (cartDiscount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
            // remove applied discount from main usage list and all cart items
            deactivateUsage(cartDiscount, stagingCart.percentDiscountUsageList);

            if (stagingCart.stagingItems != null) {
                for (CartItem stagingItem : stagingCart.stagingItems) {
                    deactivateUsage(cartDiscount, stagingItem.percentageDiscountUsages);
                }
            }

            if (stagingCart.cartItems != null) {
                for (CartItem cartItem : stagingCart.cartItems) {
                    deactivateUsage(cartDiscount, cartItem.percentageDiscountUsages);
                }
            }

        } else {
            // remove from main fixed usage list
            deactivateUsage(cartDiscount, stagingCart.priceDiscountUsageList);
        }
    }

    public static void removeItemDiscount(StagingCart stagingCart, CartDiscount cartDiscount, CartItem cartItem) {
        // Only the copy findItemById resolves, staging first, is changed; a copy of the same item
        // in the other list keeps its usage.
        CartItem existingItem = findItemById(stagingCart, cartItem.clientId);
        deactivateUsage(cartDiscount, existingItem.percentageDiscountUsages);
    }

    private static void deactivateUsage(CartDiscount cartDiscount, List<DiscountUsage> discountUsages) {
        if (discountUsages != null) {
            for (DiscountUsage du : discountUsages) {
                // Only the first usage matching the discount's clientId is deactivated before
                // returning.
                if (du.cartDiscountId.equals(cartDiscount.clientId)) {
                    du.isActive = false;
                    return;
                }
            }
        }
    }

    /**
     * Within each item only the first usage referencing cartDiscountId is repointed; null or empty
     * item lists and items without usages are left as they are.
     */
    public static void replaceCartDiscountId(List<CartItem> items, String cartDiscountId, String replaceCartDiscountId) {
        if (items != null && !items.isEmpty()) {
            for (CartItem item : items) {
                if (item.percentageDiscountUsages != null) {
                    for (DiscountUsage du : item.percentageDiscountUsages) {
                        if (du.cartDiscountId.equals(cartDiscountId)) {
                            du.cartDiscountId = replaceCartDiscountId;
                            break;
                        }
                    }
                }
            }
        }
    }

    private static boolean isDiscountInSet(CartDiscount cartDiscount, Set<String> allowedDiscountIds) {
        // Membership is checked by discountId, not clientId, and a null set allows nothing.
        if (allowedDiscountIds != null && allowedDiscountIds.contains(cartDiscount.discountId)) {
            return true;
        }
        return false;
    }

}
