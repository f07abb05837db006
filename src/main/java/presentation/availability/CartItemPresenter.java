/*
 * Drives the cart-line editing screen. loadCartItem fetches one cart item with its discounts and
 * records the item's returned quantity and weight. updateCartItem later compares the edited line
 * with that record and stages either a return action or a weight-reduction action before applying
 * the change. submitCartItem adds a new line and saveCartItem applies a line with a given add-on;
 * these three write paths reload the view on success and only log errors. The four use cases live
 * in package-private fields and must be injected before any call, unsubscribe2 included.
 */
package presentation.availability;

import android.content.Context;

import app.cart.task.AddItemToCartUseCase;
import app.cart.task.ApplyStagingChangeUsecase;
import app.cart.task.CartItemAndDiscountData;
import app.cart.task.CartItemEditTask2;
import app.cart.task.LoadCartTask;
import app.item.Item;
import app.item.ItemPrice;
import app.model.discount.Discount;
import app.model.modifier.ModifierSet;
import app.mvp.BasePresenter;
import app.report.SessionState;
import app.report.StringUtils;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.List;

import app.common.Logger2;
import rx.Subscriber;

public class CartItemPresenter extends BasePresenter<CartItemView> {
    /**
     * Used by loadCartItem. The field names do not match the injected types;
     * CartItemPresenterInjector shows the pairing.
     */
    LoadCartTask itemUseCase;
    AddItemToCartUseCase cartUseCase;
    ApplyStagingChangeUsecase cartItemUseCase;
    CartItemEditTask2 stockUseCase;

    /**
     * Record of the last loadCartItem result. updateCartItem treats a different returnedQuantity
     * or weight on the edited line as a user change. Until a load delivers an item, these hold 0
     * and null.
     */
    private int lastReturnedQuantity;
    private BigDecimal lastWeight;

    /**
     * Builds a return-item action for the line. The count comes from returnedQuantity, the reason
     * text comes from the view, and the action is flagged pendingSync.
     */
    private CartAddOn buildReturnRequest(CartItem item) {
        CartAddOn cartAddOn = new CartAddOn();
        cartAddOn.objectAction = CartObjectActionType.CART_OBJECT_ACTION_RETURN_ITEM.id;
        cartAddOn.cartId = item.cartId;
        cartAddOn.clientTime = TimeUtils.currentTimeSeconds();
        cartAddOn.objectId = item.clientId;
        cartAddOn.objectType = CartObjectType.CART_OBJECT_ITEM.id;
        cartAddOn.uid = SessionState.getShopId();
        cartAddOn.deviceId = SessionState.getCompanyId();
        cartAddOn.quantity = new BigDecimal(item.returnedQuantity);
        cartAddOn.reason = view.getReturnReason();
        cartAddOn.pendingSync = true;
        return cartAddOn;
    }

    /**
     * Builds a reduce-weight action whose quantity is the line's initial weight minus the new weight.
     */
    private CartAddOn buildReduceWeightRequest(CartItem item) {
        CartAddOn cartAddOn = new CartAddOn();
        cartAddOn.objectAction = CartObjectActionType.CART_OBJECT_ACTION_REDUCE_WEIGHT.id;
        cartAddOn.cartId = item.cartId;
        cartAddOn.clientTime = TimeUtils.currentTimeSeconds();
        cartAddOn.objectId = item.clientId;
        cartAddOn.objectType = CartObjectType.CART_OBJECT_ITEM.id;
        cartAddOn.uid = SessionState.getShopId();
        cartAddOn.deviceId = SessionState.getCompanyId();
        cartAddOn.quantity = item.initialWeight.subtract(item.weight);
        cartAddOn.reason = view.getReduceWeightReason();
        // The new weight can exceed the initial one, so the difference is clamped at zero. An
        // initial 1.500 and a new 1.200 give 0.300, while a new 1.800 gives -0.300, which becomes
        // 0.
        if (cartAddOn.quantity.compareTo(BigDecimal.ZERO) < 0) {
            cartAddOn.quantity = BigDecimal.ZERO;
        }
        return cartAddOn;
    }

    public CartItemPresenter(CartItemView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // Each use case is dereferenced here, so all four must have been injected.
        itemUseCase.unsubscribe();
        cartUseCase.unsubscribe();
        cartItemUseCase.unsubscribe();
        stockUseCase.unsubscribe();
    }

    public void submitCartItem(Item item, ItemPrice itemPrice, List<Discount> discounts, int quantity,
                               BigDecimal price, String comments, List<ModifierOption> modifierOptions) {
        // A missing item or price makes the call do nothing; no use case is touched.
        if (item == null || itemPrice == null) {
            return;
        }
        // reset runs before the setters, so each submission configures the use case from its reset
        // state.
        cartUseCase.reset();
        cartUseCase.setItem(item);
        cartUseCase.setItemPrice(itemPrice);
        cartUseCase.setRemark(comments);
        cartUseCase.setDiscounts(discounts);
        cartUseCase.setQuantity(quantity);
        cartUseCase.setUnitPrice(price);
        // Adding a line from this screen does not check stock.
        cartUseCase.setSkipStockCheck(true);
        cartUseCase.setSelectedOptions(modifierOptions);

        cartUseCase.execute(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(Object cartItem) {
                view.reload();
            }
        });
    }

    public void updateCartItem(CartItem cartItem, List<Discount> discountList, boolean skipReduceWeight) {
        // A changed returned count takes precedence over a weight edit, so at most one object
        // change is staged per call. For a return the uid is always stamped with the shop id. For
        // a weight edit it is stamped only when the weight differs from the recorded one.
        if (lastReturnedQuantity != cartItem.returnedQuantity) {
            cartItem.uid = SessionState.getShopId();
            cartItemUseCase.setObjectChange(buildReturnRequest(cartItem));
        } else if (!skipReduceWeight && cartItem.isWeighted()) {
            cartItemUseCase.setObjectChange(buildReduceWeightRequest(cartItem));
            //update uid if weight changed
            if (!lastWeight.equals(cartItem.weight))
                cartItem.uid = SessionState.getShopId();
        }

        cartItemUseCase.setItem(cartItem);
        cartItemUseCase.setExtraDiscounts(discountList);
        cartItemUseCase.executeWithUnsubscribe(new Subscriber<StagingCart>() {
            @Override
            public void onNext(StagingCart stagingCart) {
                view.reload();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }
        }, true);

    }

    /**
     * Returns a parenthesised hint chosen by the first matching min/max rule. Max 1 with min 0
     * gives the only-one text, and max 1 with min 1 gives the must-one text. Max 3 with min 0
     * gives choose up to 3, max 0 with min 2 gives choose at least 2, and max 3 with min 2 gives
     * choose between 2 and 3. Anything else, such as max 0 with min 0, gives an empty string.
     */
    public String buildQuantityLabel(Context context, ModifierSet modifierSet) {
        if (modifierSet.maxQuantity == 1 && modifierSet.minQuantity == 0) {
            return "(" + context.getString(R.string.oc_multiple_quantity_only_one) + ")";
        } else if (modifierSet.maxQuantity == 1 && modifierSet.minQuantity == 1) {
            return "(" + context.getString(R.string.oc_multiple_quantity_must_one) + ")";
        } else if (modifierSet.maxQuantity > 1 && modifierSet.minQuantity < 1) {
            return "(" + context.getString(R.string.oc_multiple_quantity_choose_max, modifierSet.maxQuantity) + ")";
        } else if (modifierSet.maxQuantity == 0 && modifierSet.minQuantity >= 1) {
            return "(" + context.getString(R.string.oc_multiple_quantity_choose_min, modifierSet.minQuantity) + ")";
        } else if (modifierSet.maxQuantity > 1) {
            return "(" + context.getString(R.string.oc_multiple_quantity_choose_between, modifierSet.minQuantity, modifierSet.maxQuantity) + ")";
        }
        return "";
    }

    public void loadCartItem(String cartId, String cartCid) {
        // An empty cartId leaves the task's cart id as it was. The filter is always overwritten,
        // even with an empty or null cartCid.
        if (!StringUtils.isEmpty(cartId)) {
            itemUseCase.setCartId(cartId);
        }
        itemUseCase.setCartFilter(cartCid);
        itemUseCase.execute(new Subscriber<CartItemAndDiscountData>() {
            @Override
            public void onNext(CartItemAndDiscountData cartItemAndDiscountData) {
                // A null result is ignored entirely.
                if (cartItemAndDiscountData == null) {
                    return;
                }

                // The values are recorded only when a cart item came back; the discount list is
                // shown either way.
                if (cartItemAndDiscountData.getCartItem() != null) {
                    lastReturnedQuantity = cartItemAndDiscountData.getCartItem().returnedQuantity;
                    lastWeight = cartItemAndDiscountData.getCartItem().weight;
                    view.showItems(cartItemAndDiscountData.getCartItem());
                }
                view.showModifiers(cartItemAndDiscountData.getDiscountList());

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }
        });
    }

    /**
     * Applies the given add-on to the line through the edit task and reloads on success. Unlike
     * updateCartItem, it does not consult the recorded quantity or weight.
     */
    public void saveCartItem(CartItem cartItem, CartAddOn modifier) {
        stockUseCase.setItem(cartItem);
        stockUseCase.setModifier(modifier);

        stockUseCase.execute(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(StagingCart cartResult) {
                view.reload();
            }
        });
    }
}
