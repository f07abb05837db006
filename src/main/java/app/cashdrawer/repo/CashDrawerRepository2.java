/*
 * Wraps CashDrawerService calls for cash drawer sync. It builds each request body from the
 * caller's data and passes every service Observable through NetworkUtils2.withAuthRetry before
 * returning it.
 */
package app.cashdrawer.repo;

import app.cashdrawer.model.CashDrawerSession;
import app.common.NetworkUtils2;
import app.drawer.DrawerPack;
import app.drawer.DrawerPacksResponse;
import app.drawer.DrawerResponse;
import app.drawer.DrawerState;

import com.ixtefen.android.ocha.framework.service.cashdrawer.CashDrawerService;

import rx.Observable;

public class CashDrawerRepository2 {
    private CashDrawerService cashDrawerService;


    public CashDrawerRepository2(CashDrawerService cashDrawerService) {
        this.cashDrawerService = cashDrawerService;

    }

    /**
     * Packs the last known state and version into a DrawerState and sends it as the sync request
     * body.
     */
    public Observable<DrawerResponse> syncSession(int lastState, long lastVersion) {
        DrawerState ds = new DrawerState();
        ds.lastState = lastState;
        ds.lastVersion = lastVersion;
        return NetworkUtils2.withAuthRetry(cashDrawerService.syncCashDrawerSession(ds));
    }


    /**
     * Wraps the session and its flows list as the only DrawerPack in a one-element array;
     * item.flows is passed on as is, even when null.
     */
    public Observable<DrawerPacksResponse> updateSession(CashDrawerSession item) {
        DrawerPacksResponse drawerPacksResponse = new DrawerPacksResponse();
        DrawerPack drawerPack = new DrawerPack();
        drawerPack.session = item;
        drawerPack.activities = item.flows;
        drawerPacksResponse.drawerPacks = new DrawerPack[]{drawerPack};
        return NetworkUtils2.withAuthRetry(cashDrawerService.updateCashDrawerSession(drawerPacksResponse));
    }
}
