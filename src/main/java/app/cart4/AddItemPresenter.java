/*
 * Turns a tapped item, discount or extra fee into a cart or modifier update, opening an input
 * dialog whenever a price, weight or value is missing. setItem, applyDiscount and applyItemValue
 * are the entry points. For items, setItem either asks for a weight first or goes through
 * chooseItemFlow, and the dialogs feed back into addItemWithStockCheck, which offers addItemToCart
 * on a stock error. Each dialog kind runs through its own lazily built BehaviorSubject, throttled
 * to one emission per 500 ms and observed on the main scheduler. The item, itemPrice and quantity
 * fields carry state between these steps, and the use case fields must be set through
 * AddItemInjector first.
 */
package app.cart4;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.domain.exception.LowStockException;
import com.ixtefen.android.ocha.domain.exception.NoStockException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.item.ChooseItemActivity;
import com.ixtefen.android.ocha.presentation.view.item.ChooseItemActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcMenuGridView;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import app.cart.task.AddItemToCartUseCase;
import app.cart.task.ExtraFeeTask;
import app.cart.task.ItemModifierTask;
import app.customamount.LibraryDetailView2;
import app.item.Item;
import app.item.ItemPrice;
import app.model.discount.Discount;
import app.mvp.BasePresenter;
import app.value.NamedDecimalValue;

import app.common.Logger2;
import schedulers.MainSchedulerProvider;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Presenter that adds items to the cart and applies discounts and extra fees,
 * asking the user for missing prices, weights and values.
 */

public class AddItemPresenter extends BasePresenter<FilterListener> {

    /**
     * Each input subject is created on first use and cleared in unsubscribe2, so a later submit
     * builds a fresh subject and subscription.
     */
    private rx.subjects.BehaviorSubject<String> nameInputSubject;
    private rx.subjects.BehaviorSubject<String> priceInputSubject;
    private rx.subjects.BehaviorSubject<Discount> discountInputSubject;
    private rx.subjects.BehaviorSubject<NamedDecimalValue> itemValueSubject;
    private rx.subjects.BehaviorSubject<String> customPriceSubject;

    /**
     * Subscriptions are kept only so unsubscribe2 can end each throttled pipeline; a null value
     * means that pipeline was never built or has already been released.
     */
    private Subscription nameSubscription;
    private Subscription priceSubscription;
    private Subscription discountSubscription;
    private Subscription itemSubscription;
    private Subscription customSubscription;

    /**
     * Package-private so AddItemInjector can set them; only unsubscribe2 checks them for null, so
     * each must be set before an entry point that uses it runs.
     */
    AddItemToCartUseCase cartUseCase;
    ItemModifierTask discountUseCase;
    ExtraFeeTask priceUseCase;
    /**
     * Current item and its chosen price, filled in by setItem, chooseItemFlow and the dialogs
     * before addItemWithStockCheck or addItemToCart reads them.
     */
    private Item item;
    private ItemPrice itemPrice;
    /**
     * Set to one by setItem and replaced by the entered weight on the weighted path, e.g. 0.75
     * typed in the weight dialog becomes the value later passed to setUnitPrice.
     */
    private BigDecimal quantity;

    public AddItemPresenter(FilterListener view) {
        super(view);
    }

    /**
     * Builds the extra-fee pipeline; each fee that reaches the dialog is applied through
     * priceUseCase.executeOnEmptySubscriber, so no result or error comes back to this presenter.
     */
    private void subscribeItemValue() {
        // Input requests are rate-limited to one per 500 ms before a dialog is shown
        itemValueSubject = rx.subjects.BehaviorSubject.create();
        // The 500 ms gate, main-thread delivery and the onBackpressureLatest stage sit between a tap and its dialog,
        // so rapid repeated taps do not stack several dialogs.
        itemSubscription = itemValueSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(MainSchedulerProvider.getMainScheduler())
                .onBackpressureLatest()
                .subscribe(new Action1<NamedDecimalValue>() {
                    @Override
                    public void call(final NamedDecimalValue extraFee) {
                        // The fee's name titles the dialog, and the entered amount is set on a new
                        // NamedDecimalValue built from the fee rather than on the emitted one.
                        DialogHelper.showCustomDialog(view.getContext(), extraFee.name, new DialogHelper.AmountCallback() {
                            @Override
                            public void onAmount(BigDecimal amount) {
                                NamedDecimalValue newNamedValue = new NamedDecimalValue(extraFee);
                                newNamedValue.value = amount;
                                priceUseCase.setExtraFee(newNamedValue);
                                priceUseCase.executeOnEmptySubscriber();
                            }
                        });
                    }
                });
    }

    /**
     * Asks for a price for a non-custom item, or for the custom-amount item from setItem, then
     * adds it with a stock check.
     */
    private void submitPriceInput(String name) {
        if (view instanceof OcMenuGridView) {
            ((OcMenuGridView) view).resetClickTimer();
        }
        if (priceInputSubject == null) {
            priceInputSubject = rx.subjects.BehaviorSubject.create();
            // throttleFirst lets the first name through and drops the rest for 500 ms: taps at 0,
            // 200 and 600 ms open dialogs only for 0 and 600.
            priceSubscription = priceInputSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(MainSchedulerProvider.getMainScheduler())
                    .onBackpressureLatest()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(final String name) {
                            DialogHelper.showAmountDialog(view.getContext(), name, new DialogHelper.AmountCallback() {
                                @Override
                                public void onAmount(BigDecimal amount) {
                                    // A new price holder is created only if none is set; otherwise
                                    // the entered amount overwrites the price on the current
                                    // itemPrice object.
                                    if (itemPrice == null) {
                                        itemPrice = new ItemPrice();
                                    }
                                    itemPrice.price = amount;
                                    addItemWithStockCheck();
                                }
                            });
                        }
                    });
        }
        priceInputSubject.onNext(name);
    }

    /**
     * isCustom is true only on the weighted path through chooseItemFlow(true), which then asks for
     * a unit price; otherwise a plain price dialog is shown.
     */
    private void onItemSelected(final String name, boolean isCustom) {
        if (isCustom ) {
            submitItemNameInput();
        } else {
            submitPriceInput(name);
        }
    }

    /**
     * Used for fixed-value discounts without a positive value; it shares its subject with
     * submitDiscountNoValue, so both kinds count against one 500 ms throttle window.
     */
    private void submitDiscountInput(Discount discount) {
        if (view instanceof OcMenuGridView) {
            ((OcMenuGridView) view).resetClickTimer();
        }

        if (discountInputSubject == null) {
            subscribeDiscountValue();
        }
        discountInputSubject.onNext(discount);
    }

    /**
     * Called for an extra fee without a positive value, so the user enters the amount before the
     * fee is applied.
     */
    private void submitItemValueInput(NamedDecimalValue extraFee) {
        if (view instanceof OcMenuGridView) {
            ((OcMenuGridView) view).resetClickTimer();
        }

        if (itemValueSubject == null) {
            subscribeItemValue();
        }
        itemValueSubject.onNext(extraFee);
    }


    /**
     * Takes the same route as submitDiscountInput; subscribeDiscountValue picks the dialog kind
     * later from the discount's type.
     */
    private void submitDiscountNoValue(Discount discount) {
        if (view instanceof OcMenuGridView) {
            ((OcMenuGridView) view).resetClickTimer();
        }

        if (discountInputSubject == null) {
            subscribeDiscountValue();
        }
        discountInputSubject.onNext(discount);
    }

    /**
     * Asks for the unit price of a weighted item once its weight is known; the dialog label is the
     * item's stock name, or empty when the item has no stock.
     */
    private void submitItemNameInput() {
        if (view instanceof OcMenuGridView) {
            ((OcMenuGridView) view).resetClickTimer();
        }

        if (nameInputSubject == null) {
            nameInputSubject = rx.subjects.BehaviorSubject.create();
            nameSubscription = nameInputSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(MainSchedulerProvider.getMainScheduler())
                    .onBackpressureLatest()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(final String name) {
                            DialogHelper.showUnitPriceDialog(view.getContext(), name, new DialogHelper.AmountCallback() {
                                @Override
                                public void onAmount(BigDecimal amount) {
                                    if (itemPrice == null) {
                                        itemPrice = new ItemPrice();
                                    }
                                    itemPrice.price = amount;
                                    addItemWithStockCheck();
                                }
                            });
                        }
                    });
        }
        // The item is read at submit time, so setItem must have stored it before this runs.
        nameInputSubject.onNext(item.stock == null ? "" : item.stock.name);
    }

    /**
     * Starts the weighted-item path: the weight dialog stores the entered amount in quantity and
     * re-enters chooseItemFlow with isCustom true.
     */
    private void submitCustomPriceInput(String name) {
        if (view instanceof OcMenuGridView) {
            ((OcMenuGridView) view).resetClickTimer();
        }

        if (customPriceSubject == null) {
            customPriceSubject = rx.subjects.BehaviorSubject.create();
            customSubscription = customPriceSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(MainSchedulerProvider.getMainScheduler())
                    .onBackpressureLatest()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String name) {
                            // item is read when the dialog opens, so it reflects the latest
                            // setItem call rather than the call that emitted the name.
                            DialogHelper.showWeightDialog(view.getContext(), name,
                                    item.stock == null ? "" : item.stock.name, new DialogHelper.AmountCallback() {
                                        @Override
                                        public void onAmount(BigDecimal amount) {
                                            quantity = amount;
                                            chooseItemFlow(true);
                                        }
                                    });
                        }
                    });
        }
        customPriceSubject.onNext(name);
    }



    /**
     * Adds the item to the cart without checking the stock.
     */
    private void addItemToCart() {
        // reset() first clears whatever the shared use case held from an earlier request; the same
        // fields as in addItemWithStockCheck are then set, but with the stock check skipped.
        cartUseCase.reset();
        cartUseCase.setItem(item);
        cartUseCase.setItemPrice(itemPrice);
        // Quantity is fixed at 1 and the quantity field goes to setUnitPrice, so a weighted item's
        // weight travels as the unit price value.
        cartUseCase.setQuantity(1);
        cartUseCase.setUnitPrice(quantity);
        cartUseCase.setSkipStockCheck(true);
        cartUseCase.execute(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures on the forced add are only logged, and the user sees no message.
                Logger2.e(e);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Warns about the stock and adds the item anyway if the user confirms.
     */
    private void showStockError(@StringRes int titleId) {
        // The first callback confirms and retries through addItemToCart; the second only closes
        // the dialog without adding anything.
        DialogHelper2.showConfirmDialogById(view.getContext(), titleId, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                addItemToCart();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * DISCOUNT_FIXED_VALUE opens an amount dialog and every other type a custom dialog; both set
     * the entered amount on a new Discount built from the emitted one before applying it.
     */
    private void subscribeDiscountValue() {
        discountInputSubject = rx.subjects.BehaviorSubject.create();
        discountSubscription = discountInputSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(MainSchedulerProvider.getMainScheduler())
                .onBackpressureLatest()
                .subscribe(new Action1<Discount>() {
                    @Override
                    public void call(final Discount discount) {
                        if(discount.getDiscountType() == DiscountType.DISCOUNT_FIXED_VALUE) {
                            DialogHelper.showAmountDialog(view.getContext(), discount.name, new DialogHelper.AmountCallback() {
                                @Override
                                public void onAmount(BigDecimal amount) {
                                    Discount newDiscount = new Discount(discount);
                                    newDiscount.value = amount;
                                    discountUseCase.setModifierGroup(newDiscount);
                                    discountUseCase.executeOnEmptySubscriber();
                                }
                            });
                        } else {
                            DialogHelper.showCustomDialog(view.getContext(), discount.name, new DialogHelper.AmountCallback() {
                                @Override
                                public void onAmount(BigDecimal amount) {
                                    Discount newDiscount = new Discount(discount);
                                    newDiscount.value = amount;
                                    discountUseCase.setModifierGroup(newDiscount);
                                    discountUseCase.executeOnEmptySubscriber();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        if (cartUseCase != null) {
            cartUseCase.unsubscribe();
        }
        if (discountUseCase != null) {
            discountUseCase.unsubscribe();
        }
        if (priceUseCase != null) {
            priceUseCase.unsubscribe();
        }

        if (priceSubscription != null) {
            priceSubscription.unsubscribe();
            priceInputSubject = null;
            priceSubscription = null;
        }
        if (discountSubscription != null) {
            discountSubscription.unsubscribe();
            discountInputSubject = null;
            discountSubscription = null;
        }
        if (itemSubscription != null) {
            itemSubscription.unsubscribe();
            itemValueSubject = null;
            itemSubscription = null;
        }
        if (customSubscription != null) {
            customSubscription.unsubscribe();
            customPriceSubject = null;
            customSubscription = null;
        }
        if (nameSubscription != null) {
            nameSubscription.unsubscribe();
            nameInputSubject = null;
            nameSubscription = null;
        }
    }

    /**
     * A discount with a positive value is applied at once; a value of zero or less, e.g. 0, opens
     * a dialog first.
     */
    public void applyDiscount(Discount discount) {
        // Fixed-value discounts are matched by type id here, while the dialog is later chosen with
        // getDiscountType(); both branches end in the same discount subject.
        if (discount.type == DiscountType.DISCOUNT_FIXED_VALUE.id) {
            if (discount.value.compareTo(BigDecimal.ZERO) <= 0) {
                submitDiscountInput(discount);
                return;
            }
        } else {
            if(discount.value.compareTo(BigDecimal.ZERO) <= 0) {
                submitDiscountNoValue(discount);
                return;
            }
        }
        discountUseCase.setModifierGroup(discount);
        discountUseCase.executeOnEmptySubscriber();
    }

    /**
     * Entry point for a tapped item; a null item becomes a custom-amount item named from the
     * string resource, with an empty price, and goes straight to the price dialog with an empty
     * label.
     */
    public void setItem(Item pItem, ItemPrice pItemPrice) {
        if (pItem == null) {
            item = new Item();
            item.name = OchaApp.getInstance().getContext().getString(R.string.oc_label_custom_amount);
            itemPrice = new ItemPrice();
            quantity = BigDecimal.ONE;
            onItemSelected("" , false);
            return;
        }
        this.item = pItem;
        this.quantity = BigDecimal.ONE;

        // When a price is supplied, only item and quantity are stored, and no dialog or cart
        // request starts from this method.
        if (pItemPrice == null) {
            //Add item to cart
            if (item.isWeighted()) {
                submitCustomPriceInput(this.item.name);
            } else {
                chooseItemFlow(false);
            }
        }

    }

    /**
     * A positive fee is applied at once; a fee of zero or less, e.g. 0, opens the fee dialog so
     * the user enters the amount.
     */
    public void applyItemValue(NamedDecimalValue namedDecimalValue) {
        if (namedDecimalValue.value.compareTo(BigDecimal.ZERO) <= 0) {
            submitItemValueInput(namedDecimalValue);
            return;
        }
        priceUseCase.setExtraFee(namedDecimalValue);
        priceUseCase.executeOnEmptySubscriber();
    }

    /**
     * Sends the current item, itemPrice and quantity to the cart with stock checking on; a stock
     * exception turns into a confirm dialog instead of a log entry.
     */
    private void addItemWithStockCheck() {
        cartUseCase.reset();
        cartUseCase.setItem(item);
        cartUseCase.setSkipStockCheck(false);
        cartUseCase.setItemPrice(itemPrice);
        cartUseCase.setQuantity(1);
        cartUseCase.setUnitPrice(quantity);
        cartUseCase.execute(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The two stock exceptions differ only in the dialog text, and confirming either
                // one retries through addItemToCart with the check skipped.
                if (e instanceof NoStockException) {
                    showStockError(R.string.oc_hint_no_stock_add_to_cart);
                } else if (e instanceof LowStockException) {
                    showStockError(R.string.oc_hint_low_stock_add_to_cart);
                } else {
                    Logger2.e(e);
                }
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Items with active modifier sets or several prices open the item chooser;
     * otherwise the item is added with its single price or after asking for one.
     */
    private void chooseItemFlow(boolean isCustom) {
        // Modifier sets take priority over prices: an item with an active modifier set always
        // opens the chooser, whatever its price count.
        if (item.modSets != null && item.hasActiveModSet()) {
            if(view instanceof OcMenuGridView) {
                ((OcMenuGridView)view).resetClickTimer();
            }
            ChooseItemActivity_
                    .intent(view.getContext())
                    .itemId(item.clientId)
                    .cartItemMode(ChooseItemActivity.CartItemMode.ADD)
                    .start();
        } else if (item.prices != null && item.countActiveFixedOrVariablePrices() != 0) {
            // With exactly one active price, a fixed price that is set is added at once, while a
            // missing or variable price asks the user; two or more prices, e.g. 3, open the
            // chooser.
            long priceCount = item.countActiveFixedOrVariablePrices();
            if (priceCount == 1) {
                itemPrice = item.getFirstFixedOrVariablePrice();
                if (itemPrice.price != null && itemPrice.priceType != ItemPriceType.ITEM_PRICE_VARIABLE.id) {
                    addItemWithStockCheck();
                } else {
                    onItemSelected(item.name, isCustom);
                }
            } else {
                if(view instanceof OcMenuGridView) {
                    ((OcMenuGridView)view).resetClickTimer();
                }
                ChooseItemActivity_
                        .intent(view.getContext())
                        .itemId(item.clientId)
                        .cartItemMode(ChooseItemActivity.CartItemMode.ADD)
                        .start();
            }
        } else {
            // The item has no active prices, so an empty price is created and the user is asked to
            // enter one.
            itemPrice = new ItemPrice();
            onItemSelected(item.name ,isCustom);
        }
    }
}
