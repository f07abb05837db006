/*
 * Static setters that write the three package-private task fields of CartExtraHandler, each
 * assigning its argument directly with no null check and no required order.
 */
package app.cart4;

import app.cart.task.CartCountUsecase;
import app.sync.DeliveryProviderListTask;
import app.zenrorix.usecase.LoadSettingTask;

public final class CartMemberPresenterInjector {
  public static void injectDeliveryProviderInteractor(final CartExtraHandler presenter,
      final DeliveryProviderListTask deliveryProviderInteractor) {
    presenter.deliveryProviderInteractor = deliveryProviderInteractor;
  }

  public static void injectSettingsInteractor(final CartExtraHandler presenter,
      final LoadSettingTask settingsInteractor) {
    presenter.settingsInteractor = settingsInteractor;
  }

  public static void injectCartInteractor(final CartExtraHandler presenter,
      final CartCountUsecase cartInteractor) {
    presenter.cartInteractor = cartInteractor;
  }
}
