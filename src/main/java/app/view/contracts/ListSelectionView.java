/*
 * Selection screen contract: reload and both progress views, plus clearing the selection and
 * closing.
 */
package app.view.contracts;

import app.mvp.ProgressView;
import app.mvp.ProgressView2;
import app.mvp.ReloadView;

public interface ListSelectionView extends ReloadView, ProgressView, ProgressView2 {
    void clearSelection();

    void finish();
}
