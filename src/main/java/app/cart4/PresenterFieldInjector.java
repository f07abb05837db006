/*
 * Static setters that each write one package-private task field of PrintCartPresenter, with no
 * null check and no required order. The fields cover cart editing, listing, fetching, and loading
 * a saved cart into staging, along with delivery providers and settings. They also cover kitchen
 * printing through a print task, a failed-print retry task and a separate print job.
 */
package app.cart4;

import app.cart.task.CartFetchTask;
import app.cart.task.UpdateCartTask;
import app.cart.task.CartListUsecase;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.sync.DeliveryProviderListTask;
import app.zenrorix.usecase.LoadSettingTask;

public final class PresenterFieldInjector {
  public static void injectEditor(final PrintCartPresenter presenter, final UpdateCartTask editor) {
    presenter.editor = editor;
  }

  /**
   * cartStore takes the cart list use case, while cartRepo below takes the fetch task; the two are
   * separate fields.
   */
  public static void injectCartStore(final PrintCartPresenter presenter, final CartListUsecase cartStore) {
    presenter.cartStore = cartStore;
  }

  public static void injectCartRepo(final PrintCartPresenter presenter, final CartFetchTask cartRepo) {
    presenter.cartRepo = cartRepo;
  }

  /**
   * deliveryProviderTask takes a DeliveryProviderListTask, the same task type that CartExtraHandler holds
   * as deliveryProviderInteractor.
   */
  public static void injectDeliveryProviderTask(final PrintCartPresenter presenter, final DeliveryProviderListTask deliveryProviderTask) {
    presenter.deliveryProviderTask = deliveryProviderTask;
  }

  /**
   * billStore takes the use case that loads a saved cart into the staging cart.
   */
  public static void injectBillStore(final PrintCartPresenter presenter, final LoadSavedCartToStagingCartUsecase billStore) {
    presenter.billStore = billStore;
  }

  /**
   * settingsTask takes a LoadSettingTask, the type CartExtraHandler uses to load member settings.
   */
  public static void injectSettingsTask(final PrintCartPresenter presenter, final LoadSettingTask settingsTask) {
    presenter.settingsTask = settingsTask;
  }

  /**
   * printInteractor and printInteractorAlt are separate fields of different types,
   * KitchenPrintTask and KitchenPrintJob.
   */
  public static void injectPrintInteractor(final PrintCartPresenter presenter, final KitchenPrintTask printInteractor) {
    presenter.printInteractor = printInteractor;
  }

  /**
   * printQueue takes the task that retries failed kitchen printing.
   */
  public static void injectPrintQueue(final PrintCartPresenter presenter, final KitchenFailedPrintingRetryTask printQueue) {
    presenter.printQueue = printQueue;
  }

  public static void injectPrintInteractorAlt(final PrintCartPresenter presenter, final KitchenPrintJob printInteractorAlt) {
    presenter.printInteractorAlt = printInteractorAlt;
  }
}
