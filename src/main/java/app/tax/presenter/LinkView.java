/*
 * Reloadable view that can also show or hide a progress indicator.
 */
package app.tax.presenter;

import app.mvp.ReloadView;

public interface LinkView extends ReloadView {
    void setProgress(boolean show);
}
