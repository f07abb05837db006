/*
 * List view contract that adds an empty-state hint and a success signal to progress and reload.
 */
package app.view.contracts;

import app.mvp.ProgressView;
import app.mvp.ReloadView;

public interface ItemListView extends ProgressView, ReloadView {
    void showEmptyHint();

    void showSuccess();
}
