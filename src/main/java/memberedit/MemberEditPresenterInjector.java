/*
 * Static setters for MemberEditPresenter's package-private lookup and update tasks; each assigns
 * its argument directly, without null checks.
 */
package memberedit;

import app.itemlist.CartItemListTask;
import app.itemlist.ItemDetailTask;

public final class MemberEditPresenterInjector {
  public static void injectSurchargeUpdater(final MemberEditPresenter presenter,
                       final CartItemListTask surchargeUpdater) {
    presenter.surchargeUpdater = surchargeUpdater;
  }

  public static void injectSurchargeLookup(final MemberEditPresenter presenter,
                       final ItemDetailTask surchargeLookup) {
    presenter.surchargeLookup = surchargeLookup;
  }
}
