/*
 * Static entry points, one per OnBillActionListener callback. BillsPageView's default listener
 * calls the matching method and passes itself, plus the cart for every callback except adding a
 * bill.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

public final class BillActionDispatcher {

    public static void onCartLongClicked(BillsPageView.OnBillActionListener onBillActionListener, Cart cart) {
    }

    public static void onAddBillClicked(BillsPageView.OnBillActionListener onBillActionListener) {
    }

    public static void onCartPaid(BillsPageView.OnBillActionListener onBillActionListener, Cart cart) {
    }

    public static void onCartClicked(BillsPageView.OnBillActionListener onBillActionListener, Cart cart) {
    }

    public static void onCartDeleted(BillsPageView.OnBillActionListener onBillActionListener, Cart cart) {
    }
}
