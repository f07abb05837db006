/*
 * Static setters that fill StartDrawerSessionPresenter's three package-private interactor fields.
 * Each setter only assigns. All three must be set before unsubscribe2, startSession, extendExpiry
 * or printReceipt runs, since each of those dereferences them.
 */
package cashdrawer;

import app.cashdrawer3.CheckCashDrawerOpen;
import app.cashdrawer3.EndCurrentCashDrawerSession;
import app.cashdrawer3.PrinterInteractor;

public final class StartDrawerSessionPresenterInjector {
  public static void injectPrinterInteractor(StartDrawerSessionPresenter instance,
      PrinterInteractor printerInteractor) {
    instance.printerInteractor = printerInteractor;
  }

  public static void injectStartSessionInteractor(StartDrawerSessionPresenter instance,
      EndCurrentCashDrawerSession startSessionInteractor) {
    instance.startSessionInteractor = startSessionInteractor;
  }

  public static void injectReminderStore(StartDrawerSessionPresenter instance,
      CheckCashDrawerOpen reminderStore) {
    instance.reminderStore = reminderStore;
  }
}
