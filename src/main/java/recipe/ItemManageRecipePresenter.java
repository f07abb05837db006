/*
 * Drives the recipe screen. loadRecipe subscribes to the active-ingredient list. On the first
 * list, when an item id is set, it loads the item with details before showing both; lists that
 * come later go straight to the view. saveItem sends the edited item and closes the screen on
 * success. Each path turns progress on at the start and off on a result or an error, and errors
 * are logged and shown in a dialog.
 */
package recipe;

import android.text.TextUtils;

import app.item.Item;
import app.item2.ItemDetailLoader;
import app.item2.ItemLoader;
import app.mvp.BasePresenter;
import app.stock2.IngredientListUseCase;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import ingredient.Ingredient;

import java.util.List;

import app.common.Logger2;
import rx.Subscriber;

/**
 * Loads the active ingredients and the item with its recipe, and saves the item's recipe. The
 * use cases are set by ItemManageRecipePresenterInjector.
 */
public class ItemManageRecipePresenter extends BasePresenter<ItemManageRecipeView> {
    IngredientListUseCase ingredientUseCase;
    ItemDetailLoader itemUseCase;
    ItemLoader saveUseCase;

    private String itemId;

    /**
     * Set on the first ingredient list and never reset. A second loadRecipe call on the same
     * presenter therefore shows ingredients without loading the item again.
     */
    private boolean itemRequested;

    public ItemManageRecipePresenter(ItemManageRecipeView view) {
        super(view);
    }

    /**
     * Call this before loadRecipe, because the id is read each time an ingredient list arrives.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Without an item id only the ingredients are loaded.
     */
    public void loadRecipe() {
        view.setInProgress(true);
        ingredientUseCase.setIngredientCid("");
        ingredientUseCase.setFilterMode(IngredientListUseCase.FILTER_ACTIVE);
        // This subscriber stays active and may receive onNext more than once. onCompleted does
        // nothing, so progress is cleared only by a list or by an error.
        ingredientUseCase.execute(new Subscriber<List<? extends Ingredient>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showError(e);
            }

            @Override
            public void onNext(List<? extends Ingredient> ingredients) {
                // The ingredient stream goes on with each change; the item is read once, on the
                // first list, and that list is shown once the item (its prices) is there.
                if (TextUtils.isEmpty(itemId) || itemRequested) {
                    view.showIngredients(ingredients);
                    view.setInProgress(false);
                } else {
                    // The flag is set before the load starts, so a list arriving while the item
                    // loads is shown directly instead of starting a second load.
                    itemRequested = true;
                    loadItem(ingredients);
                }
            }
        });
    }

    private void loadItem(final List<? extends Ingredient> ingredients) {
        itemUseCase.setWithDetails(true);
        itemUseCase.load(itemId, new Subscriber<Item>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showError(e);
            }

            @Override
            public void onNext(Item item) {
                // onItemLoaded runs before showIngredients, so the view already has the item when
                // it lays out the ingredient list.
                view.setInProgress(false);
                view.onItemLoaded(item);
                view.showIngredients(ingredients);
            }
        });
    }

    public void saveItem(Item item) {
        view.setInProgress(true);
        // The item is passed whole, with no fields checked here before the call.
        saveUseCase.load(item, new Subscriber<Item>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                DialogHelper2.showError(e);
            }

            @Override
            public void onNext(Item saved) {
                view.setInProgress(false);
                // Success closes the screen through onCancel; the saved item that comes back is
                // not used.
                view.onCancel();
            }
        });
    }

    @Override
    public void unsubscribe2() {
        // Runs the base cleanup first, then cancels each use case in turn. All three must have
        // been injected, or this throws a NullPointerException.
        super.unsubscribe2();
        ingredientUseCase.unsubscribe();
        itemUseCase.unsubscribe();
        saveUseCase.unsubscribe();
    }
}
