/*
 * Reads and writes cash drawer sessions and their pay-in and pay-out flows in the local object
 * store, and syncs them with the server through cashDrawerApi. Two settings per long id, a remind
 * timestamp and a default starting cash amount, live in preferenceStore as text bytes. Writes post
 * holder events on the shared bus. The observe and watch methods emit a stored value first and
 * then relay those events, so saves made elsewhere reach open subscribers. Most methods are lazy
 * Observables: no query, write or request runs until something subscribes, and many emit null
 * where nothing matches.
 */
package app.cashdrawer.repo;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.common.NetworkUtils2;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.database.RecordSync;
import app.db.DbCashFlow;
import app.db.DbCashSession;
import app.drawer.DrawerPack;
import app.drawer.DrawerPacksResponse;
import app.drawer.DrawerResponse;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.gcache.Cache;
import app.common.Logger2;
import app.model.holder.DecimalHolder;
import app.model.holder.InvoiceHolder;
import app.model.holder.ReceiptSummaryHolder;
import app.model.holder.TimestampHolder;
import app.remote2.ApiService;
import app.report.AppLog;
import schedulers.MainSchedulerProvider;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.framework.db.model.DBCashDrawerFlowDao;
import com.ixtefen.android.ocha.framework.db.model.DBCashDrawerSessionDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public class CashDrawerRepository extends BaseFennoRaHelper implements ApiService {

    /**
     * Prefix for the per-id remind timestamp key; buildPrefKey appends the id.
     */
    private static final String KEY_IGNORE_REMIND_END_CASH_SESSION = "KEY_IGNORE_REMIND_END_CASH_SESSION";

    /**
     * Keys handed to lookupTaxAmount and saveAmountRecord in syncSessions for the last server
     * version and session status.
     */
    private static final String DATA_VERSION_CASH_DRAWER_VER = "DATA_VERSION_CASH_DRAWER_VER";
    private static final String DATA_VERSION_CASH_DRAWER_STU = "DATA_VERSION_CASH_DRAWER_STU";
    /**
     * Prefix for the per-id default starting cash key.
     */
    private static final String CASH_DRAWER_DEFAULT_STARTING_CASH = "CASH_DRAWER_DEFAULT_STARTING_CASH";
    /**
     * Holds both per-id settings as byte arrays of their text form.
     */
    private Cache preferenceStore;

    private CashDrawerRepository2 cashDrawerApi;
    /**
     * Scheduler built from the work executor and passed as both scheduler arguments of every bus
     * subscription here; it is package-visible because SessionWatcher reads it.
     */
    Scheduler subscriberKey;

    public CashDrawerRepository(ObjectStore objectStore,
                                Cache preferenceStore,
                                EventBus viewEvent,
                                CashDrawerRepository2 cashDrawerApi,
                                BackgroundExecutor workExecutor) {
        // objectStore and bus, used throughout and by the helper classes in this package, are
        // inherited from the base class.
        super (objectStore, viewEvent);
        this.cashDrawerApi = cashDrawerApi;
        this.preferenceStore = preferenceStore;
        subscriberKey = MainSchedulerProvider.fromExecutor(workExecutor);
    }

    /**
     * The id is appended with no separator: prefix CASH_DRAWER_DEFAULT_STARTING_CASH and id 7 give
     * CASH_DRAWER_DEFAULT_STARTING_CASH7.
     */
    private String buildPrefKey(String key, long localKey) {
        return key + localKey;
    }

    /**
     * Returns every dirty flow of the session, newest client time first, whatever its type; these
     * are the rows uploadFlows sends.
     */
    private List<DbCashFlow> queryCashFlows(String clientId) {
        return objectStore.queryFor(DbCashFlow.class)
                .where(DBCashDrawerFlowDao.Properties.drawerSessionId.eq(clientId),
                        DBCashDrawerFlowDao.Properties.isDirty.eq(true))
                .orderDesc(DBCashDrawerFlowDao.Properties.clientime).list();
    }

    /**
     * Keeps enabled flows whose type id falls in the inclusive range from the pay-in id to the
     * pay-out id, oldest first, then skips offset rows and takes at most limit; offset 20 and
     * limit 10 give rows 21 to 30.
     */
    private List<CashDrawerFlow> queryCashFlowsPaged(String clientId, int offset, int limit) {
        List<DbCashFlow> cashFlows = objectStore.queryFor(DbCashFlow.class)
                .where(DBCashDrawerFlowDao.Properties.enabled.eq(true),
                        DBCashDrawerFlowDao.Properties.drawerSessionId.eq(clientId),
                        DBCashDrawerFlowDao.Properties.flowType.ge(CashFlowType.DRAWER_ACT_PAY_IN.id),
                        DBCashDrawerFlowDao.Properties.flowType.le(CashFlowType.DRAWER_ACT_PAY_OUT.id))
                .orderAsc(DBCashDrawerFlowDao.Properties.clientime).offset(offset).limit(limit).list();
        return EntityMapper.mapList(cashFlows, false, EntityMapper.flowFromDb);
    }

    /**
     * Picks the opened session with the latest start time; limit(1) keeps unique from seeing more
     * than one row.
     */
    private Observable<CashDrawerSession> queryOpenedSessionFromDb() {
        return Observable.fromCallable(new Callable<DbCashSession>() {
            public DbCashSession call() throws Exception {
                return objectStore.queryFor(DbCashSession.class).where(
                        DBCashDrawerSessionDao.Properties.status.eq(CashSessionStatus.CASH_DRAWER_OPENED.id)
                ).orderDesc(DBCashDrawerSessionDao.Properties.startime).limit(1).unique();
            }
        }).map(new Func1<DbCashSession, CashDrawerSession>() {
            public CashDrawerSession call(DbCashSession dbCashSession) {
                // No opened session makes this emit null rather than complete empty, so callers
                // test the item for null.
                if (dbCashSession == null) {
                    return null;
                }
                Logger2.debug(" load Current CashSession from DB done ");
                return EntityMapper.sessionFromDb(dbCashSession);
            }
        });
    }

    /**
     * Matches dirty sessions whose status id is greater than the opened status id, newest start
     * first.
     */
    private List<CashDrawerSession> queryOpenedSessionList() {
        List<DbCashSession> sessionList = objectStore.queryFor(DbCashSession.class).where(
                DBCashDrawerSessionDao.Properties.status.gt(CashSessionStatus.CASH_DRAWER_OPENED.id),
                DBCashDrawerSessionDao.Properties.isDirty.eq(true)
        ).orderDesc(DBCashDrawerSessionDao.Properties.startime).list();

        // An empty match yields null, not an empty list.
        if (sessionList == null || sessionList.size() < 1) {
            return null;
        }
        return EntityMapper.mapList(sessionList, true, EntityMapper.sessionFromDb);
    }

    /**
     * With needAllFlows set, the session also gets its dirty flows from queryCashFlows; otherwise
     * flows are left as sessionFromDb set them.
     */
    private Observable<CashDrawerSession> loadSessionByClientId(final String clientId, final boolean needAllFlows) {
        return Observable.fromCallable(new Callable<DbCashSession>() {
            public DbCashSession call() throws Exception {
                return objectStore.queryFor(DbCashSession.class)
                        .where(DBCashDrawerSessionDao.Properties.clientId.eq(clientId))
                        .unique();
            }
        }).map(new Func1<DbCashSession, CashDrawerSession>() {
            public CashDrawerSession call(DbCashSession dbCashSession) {
                CashDrawerSession cashDrawerSession = EntityMapper.sessionFromDb(dbCashSession);
                if (!needAllFlows) {
                    return cashDrawerSession;
                }

                List<DbCashFlow> cashFlows = queryCashFlows(cashDrawerSession.clientId);
                cashDrawerSession.flows = EntityMapper.mapList(cashFlows, false, EntityMapper.flowFromDb);
                return cashDrawerSession;
            }
        });
    }

    /**
     * Returns up to limit enabled sessions, newest start first, with no flows attached.
     */
    private List<CashDrawerSession> queryRecentSessions(int limit) {
        List<DbCashSession> sessionList = objectStore.queryFor(DbCashSession.class).where(
                DBCashDrawerSessionDao.Properties.enabled.eq(true)
        ).orderDesc(DBCashDrawerSessionDao.Properties.startime).limit(limit).list();

        return EntityMapper.mapList(sessionList, false, EntityMapper.sessionFromDb);
    }

    @Override
    public Observable<Boolean> saveEntries(final CashDrawerSession session, final List<CashDrawerFlow> cashFlows) {
        // The session and flows are written in one transaction by SaveSessionTask, which posts its
        // events only when the whole write reaches its end.
        Observable result = Observable.fromCallable(new SaveSessionTask(this, session, cashFlows));

        // On failure the write is rolled back, so every entity cached by both DAOs is detached;
        // later reads then load from the database instead of objects touched by the failed
        // transaction.
        return result.doOnError(new Action1<Throwable>() {
            public void call(Throwable throwable) {
                AppLog.warning("[CashDrawer] add session (%s has payInOutAmount %s) and cash flow exception... %s", session.clientId, session.startCashDecimal, throwable.getMessage());
                objectStore.getSession().getCashDrawerSessionDao().detachAll();
                objectStore.getSession().getCashDrawerFlowDao().detachAll();
            }
        });
    }

    /**
     * Emits the stored timestamp for the id, then each TimestampHolder posted on the bus; bus
     * events are not filtered by id, so a save for any id reaches every observer.
     */
    @Override
    public Observable<Long> observeIgnoreRemindTimestamp(final long subscriberKey) {
        return Observable.concat(loadIgnoreRemindTimestamp(subscriberKey), Observable.create(new Action1<Emitter<Long>>() {
            public void call(Emitter<Long> emitter) {
                // The parameter shadows the Scheduler field, which is why the field is reached
                // through CashDrawerRepository.this.
                Subscription subscription = bus.subscribe(TimestampHolder.class, CashDrawerRepository.this.subscriberKey, CashDrawerRepository.this.subscriberKey, new Subscriber<TimestampHolder>() {
                    public void onNext(TimestampHolder timestampHolder) {
                        emitter.onNext(timestampHolder.value);
                    }

                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
                // When the downstream subscriber unsubscribes, the bus subscription is dropped;
                // BUFFER keeps events queued while the consumer is slower than the bus.
                emitter.setCancellation(new Cancellable() {
                    public void cancel() throws Exception {
                        bus.unsubscribe(TimestampHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER));
    }

    /**
     * Emits the stored amount for the store id, then every DecimalHolder posted on the bus, with
     * no filtering by store id.
     */
    @Override
    public Observable<BigDecimal> observeDefaultStartingCash(final long storeId) {
        return Observable.concat(loadDefaultStartingCash(storeId), Observable.create(new Action1<Emitter<BigDecimal>>() {
            public void call(Emitter<BigDecimal> emitter) {
                Subscription subscription = bus.subscribe(DecimalHolder.class, subscriberKey, subscriberKey, new Subscriber<DecimalHolder>() {
                    public void onNext(DecimalHolder decimalHolder) {
                        Logger2.debug(" CashDrawer update default start cash amount with value: %s", decimalHolder.value);
                        emitter.onNext(decimalHolder.value);
                    }

                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
                emitter.setCancellation(new Cancellable() {
                    public void cancel() throws Exception {
                        bus.unsubscribe(DecimalHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER));
    }

    /**
     * Stores the flag under the per-id key and broadcasts it so observeIgnoreRemindTimestamp observers see the
     * change.
     */
    @Override
    public Observable<Boolean> saveIgnoreRemindTimestamp(final long subscriberKey, final long isIgnore) {
        return Observable.fromCallable(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String key = buildPrefKey(KEY_IGNORE_REMIND_END_CASH_SESSION, subscriberKey);
                // The long is stored as its decimal text, such as 1500 as the bytes of "1500",
                // which loadIgnoreRemindTimestamp parses back with Long.valueOf.
                preferenceStore.put(key, String.valueOf(isIgnore).getBytes());
                return true;
            }
        }).doOnNext(new Action1<Boolean>() {
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    bus.post(new TimestampHolder(isIgnore));
                }
            }
        });
    }

    /**
     * Emits null when no row has this client id.
     */
    @Override
    public Observable<CashDrawerSession> loadByName(final String clientId) {
        return Observable.fromCallable(new Callable<DbCashSession>() {
            public DbCashSession call() throws Exception {
                return objectStore.queryFor(DbCashSession.class)
                        .where(DBCashDrawerSessionDao.Properties.clientId.eq(clientId))
                        .orderDesc(DBCashDrawerSessionDao.Properties.startime)
                        .unique();

            }
        }).map(new Func1<DbCashSession, CashDrawerSession>() {
            public CashDrawerSession call(DbCashSession dbCashSession) {
                if (dbCashSession == null) {
                    return null;
                }
                Logger2.debug(" load Specific CashSession from DB: %s", clientId);
                return EntityMapper.sessionFromDb(dbCashSession);
            }
        });
    }

    /**
     * Sends the session to the server first; only when a response arrives is it written locally,
     * and the response content is not read.
     */
    @Override
    public Observable<Boolean> uploadSession(final CashDrawerSession session) {
        return cashDrawerApi.updateSession(session)
                .flatMap(new Func1<DrawerPacksResponse, Observable<Boolean>>() {
                    public Observable<Boolean> call(DrawerPacksResponse drawerPacksResponse) {
                        // needFlag false keeps saveSession from posting, so the post below gives
                        // one InvoiceHolder per upload; a failed request saves and posts nothing.
                        return saveSession(session, false);
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            bus.post(new InvoiceHolder(session));
                        }
                    }
                });
    }

    /**
     * needFlag goes both to sessionToDb and to the decision to post an InvoiceHolder, which
     * SessionWatcher observers react to.
     */
    @Override
    public Observable<Boolean> saveSession(final CashDrawerSession session, final boolean needFlag) {
        return Observable.fromCallable(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                if (session != null) {
                    objectStore.update(EntityMapper.sessionToDb(session, needFlag));
                    AppLog.info("[CashDrawer] added session %s has payInOutAmount %s to db ", session.clientId, session.startCashDecimal);

                    return true;
                }
                // A null session writes nothing and emits false, so no event is posted.
                return false;
            }
        }).doOnNext(new Action1<Boolean>() {
            public void call(Boolean aBoolean) {
                if (aBoolean && needFlag) {
                    Logger2.debug(" Send cash session update event here ");
                    bus.post(new InvoiceHolder(session));
                }
            }
        });
    }

    /**
     * Reads the last stored version and status, requests sessions changed since then, writes their
     * flows, stores the new version and status, and emits the session whose client id equals
     * currentClientId, or null.
     */
    @Override
    public Observable<CashDrawerSession> syncSessions(final String currentClientId) {
        return Observable.fromCallable(new Callable<Long[]>() {
            public Long[] call() throws Exception {
                Long[] infoVersion = new Long[2];
                infoVersion[0] = lookupTaxAmount(DATA_VERSION_CASH_DRAWER_VER);
                infoVersion[1] = lookupTaxAmount(DATA_VERSION_CASH_DRAWER_STU);

                return infoVersion;
            }
        }).onErrorReturn(new Func1<Throwable, Long[]>() {
            @Override
            public Long[] call(Throwable throwable) {
                Long[] infoVersion = new Long[2];
                infoVersion[0] = 0L;
                infoVersion[1] = 0L;

                return infoVersion;
            }
        }).take(1).flatMap(new Func1<Long[], Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(Long[] longs) {
                if (longs == null || longs.length != 2) {
                    Logger2.debug("CashDrawer Can't load all data from NetWork with invalid version & status ");
                    return Observable.just(null);
                }
                // A null stored value counts as 0.
                final long currentVersion = longs[0] == null ? 0 : longs[0];
                final long prefStatus = longs[1] == null ? 0 : longs[1];

                Logger2.debug("CashDrawer load all data from NetWork with version:%s status: %s currentId: %s", currentVersion, prefStatus, currentClientId);
                // The status is narrowed to int for the request; the version is sent as a long.
                return cashDrawerApi.syncSession((int) prefStatus, currentVersion)
                        .map(new Func1<DrawerResponse, CashDrawerSession>() {
                            @Override
                            public CashDrawerSession call(DrawerResponse drawerResponse) {
                                CashDrawerSession openedSession = null;
                                // sync all flows about the cash session from network
                                if (drawerResponse == null || drawerResponse.drawerPacks == null || drawerResponse.drawerPacks.length < 1) {
                                    // A successful empty reply still advances the stored version,
                                    // but the stored status is left unchanged.
                                    if (drawerResponse != null && drawerResponse.isSuccess()) {
                                        Integer latestVersion = drawerResponse.sessionVersion;
                                        if (latestVersion != null) {
                                            saveAmountRecord(DATA_VERSION_CASH_DRAWER_VER, latestVersion);
                                        }
                                    }
                                    Logger2.debug("CashDrawer load all data from Network with EMPTY response... No need to do anything");
                                    return null;
                                }
                                // Packs without a session or client id are skipped; there is no
                                // break, so if two packs share currentClientId the later one is
                                // returned.
                                for (DrawerPack drawerPack : drawerResponse.drawerPacks) {
                                    if (drawerPack == null || drawerPack.session == null || drawerPack.session.clientId == null) {
                                        continue;
                                    }
                                    Logger2.debug("CashDrawer load from NetWork with response session: %s", drawerPack.session.clientId);

                                    // Every received session is posted, not only the current one.
                                    bus.post(new ReceiptSummaryHolder(drawerPack.session));
                                    if (drawerPack.session.clientId.equals(currentClientId)) {
                                        openedSession = drawerPack.session;
                                    }
                                    if (drawerPack.activities == null || drawerPack.activities.isEmpty()) {
                                        continue;
                                    }
                                    // Server flows are written with updateAll; the session rows
                                    // themselves are not written here.
                                    List<DbCashFlow> cashFlows = EntityMapper.mapList(drawerPack.activities, false, EntityMapper.flowToDb);
                                    objectStore.updateAll(cashFlows);
                                    Logger2.debug("CashDrawer load from NetWork with response session: %s has flow list-[%s] ", drawerPack.session.clientId, drawerPack.activities.size());
                                }

                                // The version and status are stored only after all packs have been
                                // handled, so an exception in the loop leaves them unchanged for
                                // the next sync.
                                Integer latestVersion = drawerResponse.sessionVersion;
                                if (latestVersion != null) {
                                    saveAmountRecord(DATA_VERSION_CASH_DRAWER_VER, latestVersion);
                                }

                                // A reply without a state stores the not-available status id.
                                int sessionState = CashSessionStatus.CASH_DRAWER_NA.id;
                                if (drawerResponse.sessionState != null) {
                                    sessionState = drawerResponse.sessionState;
                                }

                                saveAmountRecord(DATA_VERSION_CASH_DRAWER_STU, sessionState);
                                Logger2.debug("CashDrawer load from NetWork with response version:%s status: %s", currentVersion, sessionState);
                                return openedSession;
                            }
                        });
            }
        });
    }

    /**
     * Attaches the first limit pay-in and pay-out flows, oldest first, to the session found by
     * client id.
     */
    @Override
    public Observable<CashDrawerSession> findWithFlows(final String clientId, final int limit) {
        return Observable.fromCallable(new Callable<DbCashSession>() {
            public DbCashSession call() throws Exception {
                return objectStore.queryFor(DbCashSession.class)
                        .where(DBCashDrawerSessionDao.Properties.clientId.eq(clientId))
                        .unique();
            }
        }).map(new Func1<DbCashSession, CashDrawerSession>() {
            public CashDrawerSession call(DbCashSession dbCashSession) {
                CashDrawerSession session = EntityMapper.sessionFromDb(dbCashSession);
                session.flows = queryCashFlowsPaged(clientId, 0, limit);
                return session;
            }
        });
    }

    /**
     * Stores the amount as its decimal string, which loadDefaultStartingCash parses back with the
     * BigDecimal constructor.
     */
    @Override
    public Observable<BigDecimal> saveDefaultStartingCash(final long subscriberKey, final BigDecimal amount) {
        return Observable.fromCallable(new Callable<BigDecimal>() {
            public BigDecimal call() throws Exception {
                String key = buildPrefKey(CASH_DRAWER_DEFAULT_STARTING_CASH, subscriberKey);
                // String.valueOf keeps the scale, so 2.50 is stored as "2.50" and loads back as
                // 2.50; a null amount is stored as the text null, which the BigDecimal constructor
                // rejects on load.
                preferenceStore.put(key, String.valueOf(amount).getBytes());
                return amount;
            }
        }).doOnNext(new Action1<BigDecimal>() {
            // Posts the amount it was given, which observeDefaultStartingCash relays.
            public void call(BigDecimal bigDecimal) {
                bus.post(new DecimalHolder(amount));
            }
        });
    }

    /**
     * Loads the opened session, refreshes it from the server, then keeps emitting its later
     * changes through watchSessionChanges.
     */
    @Override
    public Observable<CashDrawerSession> latestItem() {
        return currentItem().flatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            public Observable<CashDrawerSession> call(final CashDrawerSession currentSession) {
                // With no opened session no request is made; null is emitted and the watcher
                // starts with no last client id.
                if (currentSession == null) {
                    return Observable.just(null);
                }

                // check & update by request version & status from network
                return cashDrawerApi.syncSession(CashSessionStatus.CASH_DRAWER_OPENED.id, 0)
                        .map(new Func1<DrawerResponse, CashDrawerSession>() {
                            public CashDrawerSession call(DrawerResponse drawerPacksResponse) {
                                CashDrawerSession latestSession = currentSession;
                                // A reply with no pack array keeps the local session as it is.
                                if (drawerPacksResponse == null || drawerPacksResponse.drawerPacks == null) {
                                    return latestSession;
                                }
                                for (DrawerPack drawerPack : drawerPacksResponse.drawerPacks) {
                                    if (drawerPack == null || drawerPack.session == null || drawerPack.session.clientId == null || !drawerPack.session.clientId.equals(currentSession.clientId)) {
                                        continue;
                                    }
                                    // Only deliverySales is taken from the server copy, written
                                    // onto the same object loaded from the database, and then
                                    // saved without posting an event.
                                    latestSession.deliverySales = drawerPack.session.deliverySales;
                                    objectStore.update(EntityMapper.sessionToDb(latestSession, false));
                                    break;
                                }
                                return latestSession;
                            }
                        });
            }
        }).concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            // mergeWith emits the session first and then changes from the watcher, which
            // subscribes when this inner Observable is subscribed.
            public Observable<CashDrawerSession> call(CashDrawerSession session) {
                return Observable.just(session).mergeWith(watchSessionChanges(session == null ? null: session.clientId));
            }
        });
    }

    /**
     * Each subscription runs SessionWatcher.call, which subscribes to InvoiceHolder events on the
     * bus until cancelled.
     */
    private Observable<CashDrawerSession> watchSessionChanges(String clientId) {
        return Observable.create(new SessionWatcher(this, clientId), Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<CashDrawerSession> findByCode(final String clientId) {
        // The session comes back without flows attached.
        return loadSessionByClientId(clientId, false);
    }

    @Override
    public Observable<List<CashDrawerFlow>> searchItems(final String clientId, final int offset, final int limit) {
        return Observable.fromCallable(new Callable<List<CashDrawerFlow>>() {
            public List<CashDrawerFlow> call() throws Exception {
                // Pages pay-in and pay-out flows for one session, oldest first.
                return queryCashFlowsPaged(clientId, offset, limit);
            }
        });
    }

    @Override
    public Observable<CashDrawerSession> loadDefault() {
        // Same stream as latestItem without the server refresh: the opened session from the
        // database, then its changes.
        return currentItem().concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            public Observable<CashDrawerSession> call(CashDrawerSession currentSession) {
                return Observable.just(currentSession).mergeWith(watchSessionChanges(currentSession == null ? null : currentSession.clientId));
            }
        });
    }

    @Override
    public Observable<List<CashDrawerSession>> loadPage(final int pageSize) {
        return Observable.fromCallable(new Callable<List<CashDrawerSession>>() {
            public List<CashDrawerSession> call() throws Exception {
                // At most pageSize enabled sessions, newest start first, without flows.
                return queryRecentSessions(pageSize);
            }
        });
    }

    /**
     * Emits true when no session is open, otherwise the result of closing it out through
     * uploadSession.
     */
    @Override
    public Observable<Boolean> uploadOpenedSession() {
        return currentItem().flatMap(new Func1<CashDrawerSession, Observable<Boolean>>() {
            public Observable<Boolean> call(CashDrawerSession currentSession) {
                if (currentSession == null) {
                    return Observable.just(true);
                }

                return uploadSession(currentSession);
            }
        });
    }

    /**
     * Emits false when there is no network, true for an invalid session or when the server reply
     * has been handled; request errors reach the subscriber as onError.
     */
    @Override
    public Observable<Boolean> uploadFlows(final CashDrawerSession currentSession) {
        return Observable.just(currentSession).concatMap(new Func1<CashDrawerSession, Observable<Boolean>>() {
            public Observable<Boolean> call(final CashDrawerSession cashDrawerSession) {
                // A session without a client id has nothing to upload, so this counts as done and
                // emits true.
                if (cashDrawerSession == null || cashDrawerSession.clientId == null) {
                    Logger2.debug(" Can't upload current cash flow list to the server... Current Cash Session in invalid.");
                    return Observable.just(true);
                }

                // The network is checked before the database query and again after it, since the
                // connection can drop while the flows are read.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    Logger2.debug(" No need to upload current cash flow list to the server with NO NetWork connect !! ");
                    return Observable.just(false);
                }

                // The flows list is replaced on the caller's session object, so after this call it
                // holds only the dirty flows.
                final List<DbCashFlow> dbCashFlows = queryCashFlows(cashDrawerSession.clientId);
                if (dbCashFlows == null || dbCashFlows.size() < 1) {
                    Logger2.debug(" Upload current EMPTY cash flow list to the server...");
                    cashDrawerSession.flows = new ArrayList<>();
                } else {
                    cashDrawerSession.flows = EntityMapper.mapList(dbCashFlows, true, EntityMapper.flowFromDb);
                    Logger2.debug(" Upload current cash flow list-[%s] to the server...", cashDrawerSession.flows.size());
                }

                Logger2.debug(" begin to upload current cash flow list-[%s] to the server.", cashDrawerSession.flows.size());
                if (!NetworkUtils2.isNetworkAvailable()) {
                    Logger2.debug(" No need to upload current cash flow list to the server with NO NetWork connect !! ");
                    return Observable.just(false);
                }

                // The server reply is matched back to this session by client id; packs for other
                // sessions are ignored.
                return cashDrawerApi.updateSession(cashDrawerSession)
                        .concatMap(new Func1<DrawerPacksResponse, Observable<? extends Boolean>>() {
                            public Observable<? extends Boolean> call(DrawerPacksResponse response) {
                                // An empty reply emits true, so the dirty flows stay dirty and are
                                // sent again by the next upload.
                                if (response == null || response.drawerPacks == null || response.drawerPacks.length < 1) {
                                    Logger2.debug(" Retrieve EMPTY cash flow response from the server...");
                                    return Observable.just(true);
                                }
                                DrawerPack matchSession = null;
                                for (DrawerPack pack : response.drawerPacks) {
                                    if (pack != null && pack.session != null
                                            && pack.session.clientId != null && pack.session.clientId.equals(cashDrawerSession.clientId)) {
                                        matchSession = pack;
                                        break;
                                    }
                                }
                                if (matchSession == null || matchSession.session == null || matchSession.session.clientId == null) {
                                    Logger2.debug(" Retrieve Invalid cash session response from the server...Not match session clientId ");
                                    return Observable.just(true);
                                }
                                // handle cash session
                                if (cashDrawerSession.isSameSession(matchSession.session)) {
                                    Logger2.debug(" Begin to notify UPDATE CashSession with update response from the server. newSession: %s ", cashDrawerSession.clientId);
                                    // The local session object is posted, not the server copy.
                                    bus.post(new ReceiptSummaryHolder(cashDrawerSession));
                                } else {
                                    Logger2.debug(" No need to UPDATE CashSession with update response from the server. oldSession: %s ", cashDrawerSession.clientId);
                                }

                                // handle cash flows
                                if (matchSession.activities != null && matchSession.activities.size() > 0) {
                                    // The reply's activities are matched with the locally read
                                    // dirty rows through flowMatcher, and the matched result is
                                    // written with updateAll.
                                    List newList = RecordSync.matchRecords(dbCashFlows, matchSession.activities, RecordSync.flowMatcher);
                                    Logger2.debug(" Begin to UPDATE CashFlowList-[%s] with update response from the server. ", matchSession.activities.size());
                                    objectStore.updateAll(newList);
                                } else {
                                    Logger2.debug(" No need to UPDATE CashFlow List with update response from the server contains Empty flow list. ");
                                }

                                return Observable.just(true);
                            }
                        });
            }
        });
    }

    @Override
    public Observable<BigDecimal> loadDefaultStartingCash(final long subscriberKey) {
        return Observable.fromCallable(new Callable<BigDecimal>() {
            public BigDecimal call() throws Exception {
                String key = buildPrefKey(CASH_DRAWER_DEFAULT_STARTING_CASH, subscriberKey);
                byte[] value = preferenceStore.get(key);
                // A missing key yields zero instead of an error.
                if (value == null) {
                    return BigDecimal.ZERO;
                }

                return new BigDecimal(new String(value));
            }
        });
    }

    /**
     * Emits the opened session or null, once, with no network call.
     */
    @Override
    public Observable<CashDrawerSession> currentItem() {
        return queryOpenedSessionFromDb().concatMap(new Func1<CashDrawerSession, Observable<? extends CashDrawerSession>>() {
            public Observable<? extends CashDrawerSession> call(CashDrawerSession cashDrawerSession) {
                if (cashDrawerSession == null) {
                    Logger2.debug("CashDrawer loadCurrentCashDrawer found EMPTY in Database! ");
                    return Observable.just(null);
                }
                Logger2.debug(" CashDrawer loadCurrentCashDrawer found Records in DB ");
                return Observable.just(cashDrawerSession);
            }
        });
    }

    @Override
    public Observable<List<CashDrawerFlow>> listForName(final String clientId) {
        // Returns only dirty flows of the session, newest first, with flows of every type.
        return Observable.fromCallable(new Callable<List<CashDrawerFlow>>() {
            public List<CashDrawerFlow> call() throws Exception {
                List<DbCashFlow> cashFlows = queryCashFlows(clientId);
                return EntityMapper.mapList(cashFlows, true, EntityMapper.flowFromDb);
            }
        });
    }

    public Observable<Long> loadIgnoreRemindTimestamp(final long subscriberKey) {
        return Observable.fromCallable(new Callable<Long>() {
            public Long call() throws Exception {
                String key = buildPrefKey(KEY_IGNORE_REMIND_END_CASH_SESSION, subscriberKey);
                byte[] value = preferenceStore.get(key);
                // A missing key yields 0; stored text that is not a long fails with
                // NumberFormatException.
                if (value == null) {
                    return 0L;
                }

                return Long.valueOf(new String(value));
            }
        });
    }

    @Override
    public Observable<List<CashDrawerSession>> listOpenedSessions() {
        return Observable.fromCallable(new Callable<List<CashDrawerSession>>() {
            public List<CashDrawerSession> call() throws Exception {
                // Emits null when no session matches, not an empty list.
                return queryOpenedSessionList();
            }
        });
    }
}
