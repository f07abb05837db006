/*
 * Static setters that give a PurchasePresenter2 its two use cases by writing straight into its
 * package-visible fields, so the presenter must receive both before anything reads those fields.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import app.shop.MallDetailUseCase;
import app.shop.MallItemListUseCase;

public final class OrderPaperInjector {

    public static void injectListener(
        PurchasePresenter2 presenter,
        MallItemListUseCase itemListUseCase ) {
        presenter.mLoadHistoryTask = itemListUseCase;
    }

    public static void injectSettings(
        PurchasePresenter2 presenter,
        MallDetailUseCase detailUseCase ) {
        presenter.mLoadStatusTask = detailUseCase;
    }
}
