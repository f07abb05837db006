/*
 * Keeps an in-memory snapshot of the cash-drawer state: whether the drawer setting is enabled, the
 * current session, the default starting cash and the timestamp from observeIgnoreRemindTimestamp.
 * Four reactive streams feed this snapshot, and they are combined as soon as the object is built.
 * Other threads read the latest values through volatile fields. The stale and expired checks each
 * require the CHARGE permission, an enabled switch and an opened session. stopMonitor cancels the
 * feed, and restart resubscribes from scratch.
 */
package app.cashdrawer;

import address.selection.CompactSetting;
import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.remote2.ApiService;
import app.report.AppLog;
import app.report.SessionState;
import app.report.TimeUtils;
import app.storage2.AppStore;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import java.math.BigDecimal;
import permission.PermissionChecker;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;
import schedulers.MainSchedulerProvider;
public class CashDrawerManager {

    private final BackgroundExecutor executor;
    private volatile boolean switchOn = false;
    private volatile CashDrawerSession session = null;

    /**
     * Compared with System.currentTimeMillis() in isExpired, so it is held in milliseconds. A
     * value of 0 is what separates the stale case from the expired case.
     */
    private volatile long expireTime = 0L;

    private volatile BigDecimal startCash = BigDecimal.ZERO;

    private Subscription subscription = null;
    private ApiService repository;
    private AppStore source;


    /**
     * Starting the monitor here makes the snapshot fill in the background as soon as the manager
     * exists. Until all four streams emit, the getters return the initial defaults.
     */
    public CashDrawerManager(final ApiService repository, AppStore source, BackgroundExecutor executor) {
        this.repository = repository;
        this.source = source;
        this.executor = executor;
        startMonitor(repository);
    }

    private void startMonitor(ApiService repository) {
        AppLog.debug(" CashDrawerManager start monitor... ");
        // Cancels any earlier subscription, so a restart never leaves two feeds writing the same
        // fields.
        stopMonitor();

        Scheduler cs = MainSchedulerProvider.fromExecutor(this.executor);

        // combineLatest fires only after each of the four streams has emitted at least once, then
        // again on every later emission, passing the latest value of each. The user id is read
        // once here, so a different user is only seen after restart().
        subscription = Observable.combineLatest(

                source.getPendingItems()
                        .map(new Func1<CompactSetting, Boolean>() {
                            @Override
                            public Boolean call(CompactSetting settings) {
                                if (settings == null) {
                                    return false;
                                }
                                return settings.isCashDrawerEnabled();
                            }
                        })
                        .subscribeOn(cs)
                        .share()
                , repository.loadDefault()
                        .subscribeOn(cs)
                        .share()
                , repository.observeDefaultStartingCash(SessionState.getUserId())
                        .subscribeOn(cs)
                        .share()
                , repository.observeIgnoreRemindTimestamp(SessionState.getUserId())
                        .subscribeOn(cs)
                        .share()

                , new Func4<Boolean, CashDrawerSession, BigDecimal, Long, String>() {
                    @Override
                    public String call(Boolean switchOn, CashDrawerSession cashDrawer, BigDecimal startCash, Long expireTime) {

                        AppLog.debug(" CashDrawerManager reset Switch->%s StartCash->%s Session->%s", switchOn, startCash, cashDrawer);

                        CashDrawerManager.this.session = cashDrawer;
                        CashDrawerManager.this.startCash = startCash;
                        // A null switch value keeps the previous setting, while the session, start
                        // cash and expire time are overwritten on every emission.
                        if (switchOn != null) {
                            CashDrawerManager.this.switchOn = switchOn;
                        }
                        CashDrawerManager.this.expireTime = expireTime;
                        return "done";
                    }
                }).subscribeOn(cs).observeOn(cs)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        AppLog.debug(" CashDrawerManager begin to reset switch with: %s", s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the combined stream in RxJava, so the snapshot stops
                        // updating from here until restart() is called.
                        AppLog.debug(" CashDrawerManager monitor error: %s", throwable);
                    }
                });

        AppLog.debug(" CashDrawerManager started monitor done! ");

    }


    public void stopMonitor() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Stale means an open session with no expiry time set that is at least 259200 seconds (three days) old,
     * counted with TimeUtils.nowSeconds().
     */
    public boolean isStale() {
        if (!PermissionChecker.hasPermission(UserAction.CHARGE)) {
            return false;
        }
        if (!isSwitchOn()) {
            return false;
        }
        if (!isSessionOpened()) {
            return false;
        }

        // session.startime is measured against TimeUtils.nowSeconds(). For example, a session
        // started 300000 seconds ago with expireTime 0 counts as stale.
        return expireTime == 0L && TimeUtils.nowSeconds() - session.startime >= 259200L;
    }

    /**
     * Needs a nonzero expireTime that has already passed, plus the same three-day session age as
     * isStale. Since isStale requires expireTime == 0, the two checks never both hold for one
     * snapshot.
     */
    public boolean isExpired() {
        if (!PermissionChecker.hasPermission(UserAction.CHARGE)) {
            return false;
        }
        if (!isSwitchOn()) {
            return false;
        }
        if (!isSessionOpened()) {
            return false;
        }

        return expireTime != 0L
                && System.currentTimeMillis() > expireTime
                && TimeUtils.nowSeconds() - session.startime >= 259200L;
    }

    public CashDrawerSession getSession() {
        return session;
    }

    public BigDecimal getStartCash() {
        return startCash;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isSessionOpened() {
        return session != null && session.status == CashSessionStatus.CASH_DRAWER_OPENED.id;
    }


    /**
     * True when the user may charge and the drawer setting is on but the held session is null or
     * has a status other than opened.
     */
    public boolean needsOpening() {
        return PermissionChecker.hasPermission(UserAction.CHARGE) && isSwitchOn() && !isSessionOpened();
    }

    public void restart() {
        startMonitor(repository);
    }
}
