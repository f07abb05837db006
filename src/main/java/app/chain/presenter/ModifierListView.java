/*
 * Extends DataView's list display with the progress, completion and error callbacks that
 * ModifierListPresenter calls.
 */
package app.chain.presenter;

import app.mvp.DataView;
import menu.category.Category;

import java.util.List;

public interface ModifierListView extends DataView<List<Category>> {
    void setInProgress(boolean inProgress);

    void onDone();

    void showError(Throwable t);
}
