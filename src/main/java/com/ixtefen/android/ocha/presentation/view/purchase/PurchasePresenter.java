/*
 * Marks the view busy, subscribes to the use case, and on each result or on an error clears the
 * busy state before showing the products or a message. unsubscribe2 cancels the base subscriptions
 * and then the use case.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import java.util.List;

import app.mvp.BasePresenter;
import app.printing3.LordaTiaUseCase;
import billing.model.Product;
import rx.Subscriber;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;

/**
 * Loads paper products through LordaTiaUseCase and pushes them to the view.
 */
public class PurchasePresenter extends BasePresenter<OrderPaperView> {

    /**
     * Set by PurchasePresenterInjector; it must be present before loadPurchases or unsubscribe2,
     * since both dereference it.
     */
    LordaTiaUseCase useCase;

    public PurchasePresenter( OrderPaperView view ) {
        super( view );
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        useCase.unsubscribe();
    }

    public void loadPurchases() {
        view.setInProgress( true );
        subscribeInternal( useCase, new Subscriber<List<Product>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError( Throwable e ) {
                view.setInProgress( false );
                view.showError( ErrorMessages.getErrorMessage( e ) );
            }

            @Override
            public void onNext( List<Product> products ) {
                view.setInProgress( false );
                view.showOrderPapers( products );
            }
        }, true );
    }
}
