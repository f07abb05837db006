/*
 * View contract through which PurchasePresenter delivers the loaded paper products or an error
 * message.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import java.util.List;

import billing.model.Product;

public interface OrderPaperView extends PurchaseView {

    void showOrderPapers( List<Product> products );

    void showError( String error );
}
