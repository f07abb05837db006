/*
 * Assigns a PurchasePresenter's use case field directly; loadPurchases and unsubscribe2 depend on
 * this having run.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import app.printing3.LordaTiaUseCase;

public final class PurchasePresenterInjector {

    public static void injectUseCase(
        PurchasePresenter presenter,
        LordaTiaUseCase useCase ) {
        presenter.useCase = useCase;
    }
}
