/*
 * Loads ingredient lists for an IngredientListView and pushes the results back to it. Each load
 * method shows the spinner and starts a use case with an Rx Subscriber. On every emitted list it
 * hides the spinner and calls setIngredients; on error it hides the spinner and logs. The two
 * ingredient loads share ingredientInteractor and differ only in the filter mode set before
 * execute, while loadItems uses itemInteractor. Both interactors must be injected before any load
 * or unsubscribe2 call.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.list;

import java.util.List;

import app.mvp.BasePresenter;
import app.stock2.EnoughStockLoader;
import app.stock2.IngredientListUseCase;

import ingredient.Ingredient;

import app.common.Logger2;
import rx.Subscriber;

public class IngredientListPresenter extends BasePresenter<IngredientListView> {

    /**
     * Assigned through IngredientListPresenterInjector and null until then, as is itemInteractor.
     */
    IngredientListUseCase ingredientInteractor;

    EnoughStockLoader itemInteractor;

    public IngredientListPresenter(IngredientListView view) {
        super(view);
    }

    /**
     * Unsubscribes both use cases after the base cleanup; both fields must be non-null by this
     * point.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        ingredientInteractor.unsubscribe();
        itemInteractor.unsubscribe();
    }

    public void loadActiveIngredients() {
        view.showLoading();
        // The mode is set on the shared interactor just before execute. Mode 2 here, against 1 in
        // loadInactiveIngredients, is the only difference between the two loads.
        ingredientInteractor.setFilterMode(2);
        ingredientInteractor.execute(new Subscriber<List<? extends Ingredient>>() {

            @Override
            public void onNext(List<? extends Ingredient> ingredients) {
                // Each emission hides the spinner and replaces the view's lists; onCompleted adds
                // nothing further.
                view.hideLoading();
                view.setIngredients(ingredients);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                Logger2.e(e);
            }
        });
    }

    public void loadInactiveIngredients(){
        view.showLoading();
        ingredientInteractor.setFilterMode(1);
        ingredientInteractor.execute(new Subscriber<List<? extends Ingredient>>() {

            @Override
            public void onNext(List<? extends Ingredient> ingredients) {
                view.hideLoading();
                view.setIngredients(ingredients);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                Logger2.e(e);
            }
        });
    }

    public void loadItems() {
        view.showLoading();
        // No filter mode is set here; the list comes from itemInteractor instead.
        itemInteractor.execute(new Subscriber<List<Ingredient>>() {

            @Override
            public void onNext(List<Ingredient> ingredientList) {
                view.hideLoading();
                view.setIngredients(ingredientList);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                Logger2.e(e);
            }
        });
    }


}
