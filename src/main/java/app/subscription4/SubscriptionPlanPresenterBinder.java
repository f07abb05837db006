/*
 * Injects the product loader and the purchase use case into SubscriptionPlanPresenter's
 * package-private fields; its load, send and unsubscribe methods use them without checks.
 */
package app.subscription4;

import app.shop.ShopListLoader;
import app.shop.SyncStatusLoader;

public final class SubscriptionPlanPresenterBinder {
  public static void setProductsUseCase(SubscriptionPlanPresenter target, ShopListLoader value) {
    target.productsUseCase = value;
  }

  public static void setPurchaseUseCase(SubscriptionPlanPresenter target,
      SyncStatusLoader value) {
    target.purchaseUseCase = value;
  }
}
