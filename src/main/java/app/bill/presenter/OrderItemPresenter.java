/*
 * Saves, soft-deletes and loads ingredients through two use cases, reporting results to an
 * OrderItemView2. The use-case fields are package-private and are filled by
 * OrderItemPresenterInjector. Both must be set before any method is called, including
 * unsubscribe2, because every method dereferences them. updateItem and deleteItem share the
 * single-ingredient use case and handle errors the same way: they log the error and show a toast
 * with a derived message.
 */
package app.bill.presenter;

import app.mvp.BasePresenter;
import app.stock2.IngredientListUseCase;
import app.stock2.SingleIngredientUseCase;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import ingredient.Ingredient;

import java.util.List;

import app.common.Logger2;
import rx.Subscriber;

public class OrderItemPresenter extends BasePresenter<OrderItemView2> {

    IngredientListUseCase ingredientListUseCase;
    SingleIngredientUseCase ingredientUseCase;

    public OrderItemPresenter(OrderItemView2 view) {
        super(view);
    }

    /**
     * Releases both use cases after the base class cleanup, so any save or load that is still
     * running no longer calls back into the view.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        this.ingredientListUseCase.unsubscribe();
        this.ingredientUseCase.unsubscribe();
    }

    /**
     * Deletion is a save with enabled set to false, not a removal. The caller's object is changed
     * before the save runs, so it stays disabled even if the save fails.
     */
    public void deleteItem(Ingredient obj) {
        obj.enabled = false;
        ingredientUseCase.setIngredient(obj);
        ingredientUseCase.execute(new Subscriber<Ingredient>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(Ingredient ingredient) {
                view.onItemSaved();
            }
        });
    }

    /**
     * Only the first ingredient of the emitted list is shown. A null or empty list produces no
     * view call, and onError is empty, so a failure also leaves the view untouched.
     */
    public void loadFirstItem(String itemCid) {
        ingredientListUseCase.setIngredientCid(itemCid);
        ingredientListUseCase.execute(new Subscriber<List<? extends Ingredient>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<? extends Ingredient> ingredients) {
                if (ingredients == null || ingredients.isEmpty()) {
                    return;
                }
                view.showFirstItem(ingredients.get(0));
            }
        });
    }

    public void updateItem(Ingredient obj) {
        ingredientUseCase.setIngredient(obj);
        ingredientUseCase.execute(new Subscriber<Ingredient>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
            }

            @Override
            public void onNext(Ingredient ingredient) {
                view.onItemSaved();
            }
        });
    }
}
