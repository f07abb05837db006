package app.cart.presenter;

import app.printing.AreaStore;
import app.printing.MemberStore;

/**
 * Fills AreaPresenter's package-visible stores; set both before any load, update or unsubscribe2.
 */
public final class AreaPresenterInjector {
    public static void setAreaStore(AreaPresenter presenter, AreaStore store) {
        presenter.areaStore = store;
    }

    public static void setAreaMemberStore(AreaPresenter presenter, MemberStore store) {
        presenter.areaMemberStore = store;
    }
}
