/*
 * Callbacks the presenter uses to update the bill detail screen: a refresh, an out-of-stock error,
 * updated, confirmed and printed bills, plus a Context for dialogs.
 */
package com.ixtefen.android.ocha.presentation.view.now.billdetail;

import android.content.Context;

import app.mvp.ResultView;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;

interface BillDetailView extends ResultView {
    void refreshView();

    void onOutOfStockError(int deliveryStatus);

    void onBillUpdated(IxreVex ixreVex);

    Context getContext();

    void onBillConfirmed(IxreVex ixreVex);

    void onBillPrinted(IxreVex ixreVex);
}
