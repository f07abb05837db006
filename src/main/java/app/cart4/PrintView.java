package app.cart4;

import android.content.Context;

import app.mvp.ReloadView;

/**
 * This view shows print progress, and isBusy lets the presenter turn away extra submits.
 */
public interface PrintView extends ReloadView {

    void onPrintSucceeded();

    boolean isBusy();

    Context getContext();

    void setInProgress(boolean sync);

}
