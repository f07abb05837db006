/*
 * Loads items, taxes, promotions and the staging cart through four use cases and passes each
 * result to the SelectionView given to the constructor, reached through the inherited view field.
 * The use case fields are filled from outside through PresenterFieldSetters, and the load and
 * cancel methods dereference them without checks. Each load attaches an rx Subscriber whose onNext
 * forwards to the view and whose onError only logs. Teardown through unsubscribe2 stops all four
 * use cases, while cancelRequests and cancelItemLoad leave some running.
 */
package app.customamount;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession.DrawerSessionPresenter;

import app.cart.task.ObserveStagingCartUsecase;
import app.cart.ui.CartListLoader;
import app.item.Item;
import app.item2.ItemListLoader;
import app.itemlist.CachedItemListTask;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import cartdiscount.DiscountHelper;
import app.common.Logger2;
public class ItemListPresenter
    extends DrawerSessionPresenter<SelectionView>
{
    /**
     * Set to true when a load starts, then replaced by whether the delivered list had entries; if
     * the load fails it stays true.
     */
    private boolean hasItems;
    ItemListLoader itemUseCase;
    CachedItemListTask promotionUseCase;
    CartListLoader taxUseCase;
    ObserveStagingCartUsecase cartUseCase;

    /**
     * Stops every use case, the cart observer included, after the parent's teardown.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        this.itemUseCase.unsubscribe();
        this.promotionUseCase.unsubscribe();
        this.cartUseCase.unsubscribe();
        this.taxUseCase.unsubscribe();
    }

    /**
     * Leaves the cart subscription running, unlike unsubscribe2.
     */
    public void cancelRequests() {
        this.itemUseCase.unsubscribe();
        this.promotionUseCase.unsubscribe();
        this.taxUseCase.unsubscribe();
    }

    public void cancelItemLoad() {
        this.itemUseCase.unsubscribe();
    }

    /**
     * The earlier item subscription is cancelled first, so only this request's subscriber is
     * attached. itemCount and showHidden go straight to the loader; ItemSelectionView passes -1
     * and true, with an empty categoryId for the whole library.
     */
    public void loadItems(String categoryId, int itemCount, boolean showHidden) {
        this.hasItems = true;
        this.itemUseCase.unsubscribe();
        this.itemUseCase.setIncludeHidden(showHidden);
        this.itemUseCase.loadPage(categoryId, true, itemCount, new rx.Subscriber<List<Item>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.e(throwable);
            }

            @Override
            public void onNext(List<Item> items) {
                // A null or empty page sets hasItems false, but showItems still gets it; on null
                // the view just clears its rows.
                ItemListPresenter.this.hasItems = items != null && !items.isEmpty();
                ItemListPresenter.this.view.showItems(items);
            }
        });
    }

    public ItemListPresenter(SelectionView view) {
        super(view);
    }

    @Override
    protected void applyCashAmount(BigDecimal cashAmount) {
    }

    public boolean isHasItems() {
        return this.hasItems;
    }

    /**
     * The tax loader emits Discount lists, which go unchanged to showTaxes; errors are only
     * logged.
     */
    public void loadTaxes() {
        this.taxUseCase.refresh(true, new rx.Subscriber<List<Discount>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable ex) {
                Logger2.e(ex);
            }

            @Override
            public void onNext(List<Discount> taxes) {
                ItemListPresenter.this.view.showTaxes(taxes);
            }
        });
    }

    public void loadPromotions() {
        this.promotionUseCase.executeWithCache(true, new rx.Subscriber<List<NamedDecimalValue>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable ex) {
                Logger2.e(ex);
            }

            @Override
            public void onNext(List<NamedDecimalValue> namedDecimalValueList) {
                ItemListPresenter.this.view.showPromotions(namedDecimalValueList);
            }
        });
    }

    /**
     * On each cart emission the view receives the active discount ids through showCartItemIds,
     * then the active extra fee ids.
     */
    public void loadCart() {
        this.cartUseCase.executeWithUnsubscribe(new rx.Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable ex) {
                Logger2.e(ex);
            }

            @Override
            public void onNext(StagingCart cart) {
                ItemListPresenter.this.view.showCartItemIds(DiscountHelper.getActiveDiscountIds(cart));

                List<CartExtraFee> cartExtraFees = cart.getActiveExtraFees();
                // A null or empty fee list gives an empty set rather than null. Duplicate fee ids
                // collapse into one entry, so three fees sharing one id send a set of size one.
                Set<String> ids = new HashSet();
                if (cartExtraFees != null && !cartExtraFees.isEmpty()) {
                    for (CartExtraFee fee : cartExtraFees) {
                        ids.add(fee.extraFeeId);
                    }
                }

                ItemListPresenter.this.view.showExtraFeeIds(ids);
            }
        }, true);
    }
}
