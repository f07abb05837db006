/*
 * Screen contract that StartDrawerSessionPresenter and PrintReceiptSubscriber use for progress,
 * closing and dialog context.
 */
package cashdrawer;

import android.content.Context;

import app.mvp.BaseView;

public interface StartDrawerPresenterView extends BaseView {
    void setInProgress(boolean value);

    void close();

    Context getContext();
}
