/*
 * Static helpers that assign the three package-private collaborators of a DrawerSessionPresenter.
 * They must be called before the presenter's checks, dialogs or onDestroy, all of which
 * dereference these fields.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import app.cashdrawer.CashDrawerManager;
import app.cashdrawer3.CheckCashDrawerOpen;
import app.cashdrawer3.StartCashSession;
import app.mvp.BaseView;

// Static field setters used to inject the dependencies of DrawerSessionPresenter.
public final class DrawerPresenterInjector<V extends BaseView> {

    /**
     * Overwrites any earlier value without checking it.
     */
    public static <V extends BaseView> void injectSessionManager(DrawerSessionPresenter<V> presenter, CashDrawerManager sessionManager) {
        presenter.sessionManager = sessionManager;
    }

    public static <V extends BaseView> void injectDrawerRepository(DrawerSessionPresenter<V> presenter, StartCashSession drawerRepository) {
        presenter.drawerRepository = drawerRepository;
    }

    public static <V extends BaseView> void injectReminderStore(DrawerSessionPresenter<V> presenter, CheckCashDrawerOpen reminderStore) {
        presenter.reminderStore = reminderStore;
    }

}
