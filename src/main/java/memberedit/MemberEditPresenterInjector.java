package memberedit;

import app.itemlist.CartItemListTask;
import app.itemlist.ItemDetailTask;

/**
 * Sets package-private task fields. Both must be set before load, save or unsubscribe.
 */
public final class MemberEditPresenterInjector {
  public static void injectMemberUpdater(final MemberEditPresenter presenter,
                       final CartItemListTask memberUpdater) {
    presenter.memberUpdater = memberUpdater;
  }

  public static void injectMemberLookup(final MemberEditPresenter presenter,
                       final ItemDetailTask memberLookup) {
    presenter.memberLookup = memberLookup;
  }
}
