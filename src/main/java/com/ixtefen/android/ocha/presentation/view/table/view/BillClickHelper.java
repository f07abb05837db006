/*
 * Final utility class with one static method that takes a SavedBillView bill listener and a cart.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

public final class BillClickHelper {

    public static void dispatchBillClick(SavedBillView.BillItemListener listener, Cart cart) {
    }
}
