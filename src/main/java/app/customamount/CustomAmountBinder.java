/*
 * Injects the four collaborators of CustomAmountPresenter by writing its package-private fields
 * directly. Each setter must run before the presenter's load, search or unsubscribe2 methods,
 * because those use the fields without null checks.
 */
package app.customamount;

import app.cart.task.AddItemToCartUseCase;
import app.category.loader.CategoryWithItemsLoader;
import app.menu.loader.CombinedSearch;
import app.zenrorix.usecase.LoadSettingTask;

public final class CustomAmountBinder {
  public static void setAddItemUseCase(CustomAmountPresenter target,
      AddItemToCartUseCase value) {
    target.addItemUseCase = value;
  }

  public static void setCategoryLoader(CustomAmountPresenter target,
      CategoryWithItemsLoader value) {
    target.categoryLoader = value;
  }

  public static void setSettingsTask(CustomAmountPresenter target, LoadSettingTask value) {
    target.settingsTask = value;
  }

  public static void setItemRepository(CustomAmountPresenter target, CombinedSearch value) {
    target.itemRepository = value;
  }
}
