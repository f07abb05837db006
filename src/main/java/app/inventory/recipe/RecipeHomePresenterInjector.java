/*
 * Assigns the package-private loader field that RecipeHomePresenter's loadRecipes and onDestroy
 * read.
 */
package app.inventory.recipe;

import app.category.loader.CategorySearchLoader;

public final class RecipeHomePresenterInjector {

    public static void inject(RecipeHomePresenter target, CategorySearchLoader loader) {

        target.interactor = loader;

    }

}
