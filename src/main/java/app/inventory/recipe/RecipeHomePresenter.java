/*
 * Loads every category through an injected CategorySearchLoader and pushes each emitted list to
 * the view; errors are only logged. RecipeHomePresenterInjector must set interactor before
 * loadRecipes or onDestroy runs, and onDestroy unsubscribes the loader's pending work.
 */
package app.inventory.recipe;

import app.category.loader.CategorySearchLoader;
import app.mvp.BasePresenter;
import app.common.Logger2;
import menu.category.Category;
import rx.Subscriber;

import java.util.List;

public class RecipeHomePresenter extends BasePresenter<RecipeHomeView> {

    CategorySearchLoader interactor;

    @Override
    public void onDestroy() {
        super.onDestroy();

        interactor.unsubscribe();
    }

    public RecipeHomePresenter(RecipeHomeView view) {
        super(view);
    }

    public void loadRecipes() {
        interactor.setShowAll(true, new Subscriber<List<Category>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(List<Category> categoryList) {
                view.showRecipes(categoryList);
            }
        });
    }

}
