/*
 * Static setters for ModifierListPresenter's two package-private loaders; both must be set before
 * unsubscribe2, which calls unsubscribe on each.
 */
package app.chain.presenter;

import app.category.loader.CategoryListLoader;
import app.category.loader.CategoryMergeLoader;

public final class ModifierListPresenterInjector {
    public ModifierListPresenterInjector() {
    }

    public static void injectSaveUseCase(ModifierListPresenter instance, CategoryListLoader object) {
        instance.saveUseCase = object;
    }

    public static void injectLoadUseCase(ModifierListPresenter instance, CategoryMergeLoader object) {
        instance.loadUseCase = object;
    }
}
