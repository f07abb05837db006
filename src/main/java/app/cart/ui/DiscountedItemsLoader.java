/*
 * Builds the percentage discounts to offer for a CartItem, starting from
 * OrderQueryApi.getPercentageDiscounts. It keeps those allowed for categoryId and wraps a copy of
 * each in a DiscountHolder. It then overrides each copy's value from the matching percentage
 * CartDiscount in the staging cart. A holder is marked applied when an enabled, active usage on
 * the CartItem from setCart points at that cart discount. Holders whose final value is zero or
 * less are dropped.
 */
package app.cart.ui;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;
import app.model.discount.DiscountHolder;
import app.orderquery.OrderQueryApi;
import app.report.CollectionUtils2;
import app.report.StringUtils;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.DiscountUsage;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import rx.Observable;
import rx.functions.Func1;

public class DiscountedItemsLoader extends BaseTask<List<DiscountHolder>> {

    private final StagingCart cartData;
    private final OrderQueryApi repository;
    private String categoryId;
    private CartItem cart;

    public DiscountedItemsLoader(StagingCart data,
                                 OrderQueryApi repository,
                                 BackgroundExecutor backgroundExecutor,
                                 SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.cartData = data;
    }

    @Override
    public Observable<List<DiscountHolder>> buildObservable() {
        // The cart is captured when the observable is built, but categoryId is read only when the
        // filter runs. So a setCategoryId call in between changes the result, while a setCart call
        // does not.
        final CartItem currentCart = cart;

        return repository.getPercentageDiscounts().map(new Func1<List<Discount>, List<DiscountHolder>>() {
            @Override
            public List<DiscountHolder> call(List<Discount> discounts) {
                List<DiscountHolder> ret = new ArrayList<>();
                Map<String, DiscountHolder> idHolderMap = new HashMap<>();
                if (discounts != null) {
                    // filter by categoryId
                    CollectionUtils2.retainIf(discounts, new CollectionUtils2.Condition<Discount>() {
                        @Override
                        public boolean matches(Discount discount) {
                            // Discounts without rules pass for any category. Those with rules pass
                            // only if categoryId is non-empty and some rule's categoryCid equals
                            // it, so an empty categoryId keeps only rule-free discounts.
                            if (discount.hasRules()) {
                                if (!StringUtils.isEmpty(categoryId)) {
                                    for (DiscountCategoryRule rule : discount.rules) {
                                        if (rule.categoryCid.equals(categoryId)) {
                                            return true;
                                        }
                                    }
                                    return false;
                                } else {
                                    return false;
                                }
                            } else {
                                return true;
                            }
                        }
                    });

                    for (Discount discount : discounts) {
                        DiscountHolder holder = new DiscountHolder();
                        // The holder gets a new Discount built from the repository's one, so the
                        // value override below replaces the field on that new object only.
                        holder.discount = new Discount(discount);
                        holder.applied = false;
                        // Keyed by the catalog clientId. With duplicate clientIds, the later
                        // holder takes the map entry while both stay in ret, and only the later
                        // one receives the override and the applied flag.
                        idHolderMap.put(discount.clientId, holder);
                        ret.add(holder);
                    }
                }
                // take the values of the percentage discounts already in the cart
                Map<String, CartDiscount> discountMap = new HashMap<>();
                if (cartData.subItems != null && !cartData.subItems.isEmpty()) {
                    for (CartDiscount discount : cartData.subItems) {
                        // Cart discounts of other types are skipped entirely, so usages pointing
                        // at them never mark a holder applied.
                        if (discount.discountType == DiscountType.DISCOUNT_PERCENTAGE.id) {
                            discountMap.put(discount.clientId, discount);
                            DiscountHolder holder = idHolderMap.get(discount.discountId);
                            if (holder != null) {
                                holder.discount.value = discount.value;
                            }
                        }
                    }
                }

                // check from cart
                if (currentCart != null && currentCart.percentageDiscountUsages != null) {
                    for (DiscountUsage usage : currentCart.percentageDiscountUsages) {
                        if (usage.enabled && usage.isActive) {
                            // The lookup goes from the usage's cartDiscountId to the
                            // CartDiscount's clientId, then from its discountId to the holder.
                            // Example: a catalog discount "d1" with value 0, plus a cart discount
                            // with clientId "c9", discountId "d1" and value 10, gives a holder
                            // valued 10. A usage with cartDiscountId "c9" then marks that holder
                            // applied.
                            CartDiscount discount = discountMap.get(usage.cartDiscountId);
                            if (discount != null) {
                                DiscountHolder holder = idHolderMap.get(discount.discountId);
                                if (holder != null) {
                                    holder.applied = true;
                                }
                            }
                        }
                    }
                }
                // Runs after the overrides, so a catalog discount with value 0 survives only if
                // the cart supplies a positive value. Applied holders are removed too when their
                // value is not positive.
                for (Iterator<DiscountHolder> iterator = ret.iterator(); iterator.hasNext(); ) {
                    DiscountHolder holder = iterator.next();
                    if (holder.discount.value.compareTo(BigDecimal.ZERO) <= 0) {
                        iterator.remove();
                    }
                }
                return ret;
            }
        });
    }

    public void setCart(CartItem cart) {
        this.cart = cart;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
