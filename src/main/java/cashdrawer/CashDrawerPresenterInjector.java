package cashdrawer;

import app.cashdrawer3.PayInOutUseCase;

/**
 * Fills the presenter's package-private interactor field, which cashIn, cashOut and unsubscribe2
 * all dereference.
 */
public final class CashDrawerPresenterInjector {
  public static void injectInteractor(CashDrawerPresenter instance,
      PayInOutUseCase interactor) {
    instance.cashDrawerInteractor = interactor;
  }
}
