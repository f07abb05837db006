/*
 * Writes the presenter's package-private use-case fields directly, which is why this class lives
 * in the presenter's package. Calling a method twice replaces the earlier use case, and a skipped
 * call leaves that field null.
 */
package recipe;

import app.item2.ItemDetailLoader;
import app.item2.ItemLoader;
import app.stock2.IngredientListUseCase;

/**
 * Field injection for ItemManageRecipePresenter; all three must run before the presenter is used.
 */
public final class ItemManageRecipePresenterInjector {
    public static void injectIngredientUseCase(ItemManageRecipePresenter presenter, IngredientListUseCase useCase) {
        presenter.ingredientUseCase = useCase;
    }

    public static void injectItemUseCase(ItemManageRecipePresenter presenter, ItemDetailLoader useCase) {
        presenter.itemUseCase = useCase;
    }

    public static void injectSaveUseCase(ItemManageRecipePresenter presenter, ItemLoader useCase) {
        presenter.saveUseCase = useCase;
    }
}
