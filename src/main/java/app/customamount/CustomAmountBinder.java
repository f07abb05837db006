package app.customamount;

import app.cart.task.AddItemToCartUseCase;
import app.category.loader.CategoryWithItemsLoader;
import app.menu.loader.CombinedSearch;
import app.zenrorix.usecase.LoadSettingTask;

/**
 * Injection helpers that fill the presenter's package-private collaborator fields.
 */
public final class CustomAmountBinder {
  public static void setPaymentRepository(CustomAmountPresenter target,
      AddItemToCartUseCase value) {
    target.paymentRepository = value;
  }

  public static void setCartRepository(CustomAmountPresenter target,
      CategoryWithItemsLoader value) {
    target.cartRepository = value;
  }

  public static void setShopRepository(CustomAmountPresenter target, LoadSettingTask value) {
    target.shopRepository = value;
  }

  public static void setItemRepository(CustomAmountPresenter target, CombinedSearch value) {
    target.itemRepository = value;
  }
}
