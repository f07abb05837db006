/*
 * Static setter that assigns the use case PaymentPresenter submits bills through; it must run
 * before submitBill or unsubscribe2.
 */
package app.bill.presenter;

import app.stock2.UpdateIngredientStockUseCase;

public final class PaymentPresenterInjector {

    public static void setRepository(PaymentPresenter presenter, UpdateIngredientStockUseCase billRepository) {
        presenter.billRepository = billRepository;
    }
}
