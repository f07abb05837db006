/*
 * Callbacks CashDrawerPresenter uses to show progress and to close the screen after a pay-in or
 * pay-out succeeds.
 */
package cashdrawer;

import app.mvp.BaseView;

public interface CashDrawerPresenterView extends BaseView {
    void setInProgress(boolean value);

    void close();
}
