/*
 * Contract that PrinterPresenter drives: it checks isBusy, toggles progress, gets a Context and
 * reports print success.
 */
package app.cart4;

import android.content.Context;

import app.mvp.BaseView;

public interface PrintView extends BaseView {

    void onPrintSucceeded();

    boolean isBusy();

    Context getContext();

    void setInProgress(boolean sync);

}
