/*
 * View for bill submission that combines the progress callbacks with a success callback.
 */
package app.bill.presenter;

import app.mvp.ProgressView2;

public interface PaymentView extends app.mvp.BaseView, ProgressView2 {
    void onSubmitSuccess();
}
