/*
 * Paged list contract: reload and both progress views, plus refreshing the list and closing.
 */
package app.view.contracts;

import app.mvp.ProgressView;
import app.mvp.ProgressView2;
import app.mvp.ReloadView;

public interface PaginatedListView extends ProgressView, ReloadView, ProgressView2 {
    void refreshList();

    void finish();
}
