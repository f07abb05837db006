/*
 * Stores the given loader in the presenter's package-visible field, which loadStockLogs and
 * unsubscribe2 both use.
 */
package inventory.history;

import app.stock2.ItemsByQueryLoader;

/**
 * Injector for {@link InventoryHistoryPresenter}.
 *
 */
public final class InventoryHistoryPresenterInjector {
  public static void injectInteractor(InventoryHistoryPresenter target, ItemsByQueryLoader interactor) {
    target.interactor = interactor;
  }
}
