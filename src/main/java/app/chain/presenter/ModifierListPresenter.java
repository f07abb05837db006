/*
 * Drives a list screen of categories: loadModifiers reads them through a CategoryMergeLoader and
 * shows them, and saveModifiers writes a list back through a CategoryListLoader. Both methods turn
 * the view's progress indicator on before executing and turn it off again only in onNext or
 * onError. onCompleted does nothing, so a loader that completes without emitting leaves progress
 * on.
 */
package app.chain.presenter;

import app.category.loader.CategoryListLoader;
import app.category.loader.CategoryMergeLoader;
import app.mvp.BasePresenter;
import app.common.Logger2;
import menu.category.Category;
import rx.Subscriber;

import java.util.List;

public class ModifierListPresenter extends BasePresenter<ModifierListView> {
    CategoryListLoader saveUseCase;

    CategoryMergeLoader loadUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        loadUseCase.unsubscribe();
        saveUseCase.unsubscribe();
    }

    /**
     * On success onDone is called before progress is turned off; on error the view gets the
     * exception and onDone is not called.
     */
    public void saveModifiers(List<Category> mods) {
        view.setInProgress(true);
        saveUseCase.setCategories(mods);
        saveUseCase.execute(new Subscriber<List<Category>>() {
            @Override
            public void onNext(List<Category> mods) {
                view.onDone();
                view.setInProgress(false);
            }

            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                view.showError(e);
                view.setInProgress(false);
            }
        });
    }

    public void loadModifiers() {
        view.setInProgress(true);
        loadUseCase.execute(new Subscriber<List<Category>>() {
            @Override
            public void onNext(List<Category> categories) {
                // Progress goes off before the list is shown, and showModifiers just forwards it
                // to view.showItems.
                view.setInProgress(false);
                showModifiers(categories);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                view.setInProgress(false);
                view.showError(t);
            }
        });
    }

    public ModifierListPresenter(ModifierListView view) {
        super(view);
    }

    private void showModifiers(List<Category> categories) {
        view.showItems(categories);
    }
}
