package app.remote2;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;

import java.math.BigDecimal;
import java.util.List;

import rx.Observable;

/**
 * Data access for cash drawer sessions and their flows, with every call returned as an RxJava 1
 * Observable so the caller picks the scheduler and the work runs only on subscribe.
 */
public interface ApiService {

    Observable<CashDrawerSession> findByCode(String code);

    /**
     * Emits one Boolean for the whole batch of flows saved against the given session.
     */
    Observable<Boolean> saveEntries(CashDrawerSession session, List<CashDrawerFlow> flows);

    Observable<Long> countItems(long sessionId);

    Observable<List<CashDrawerFlow>> searchItems(String filter, int type, int limit);

    Observable<BigDecimal> sumAmount(long sessionId);

    Observable<CashDrawerSession> loadDefault();

    Observable<List<CashDrawerSession>> loadPage(int page);

    Observable<Boolean> isInRange(long start, long end);

    Observable<Boolean> isReady();

    Observable<Boolean> isSynced(CashDrawerSession session);

    Observable<CashDrawerSession> loadByName(String name);

    Observable<Boolean> removeItem(CashDrawerSession session);

    Observable<BigDecimal> totalForPeriod(long periodId);

    Observable<Boolean> updateFlag(CashDrawerSession session, boolean enabled);

    Observable<CashDrawerSession> currentItem();

    Observable<List<CashDrawerFlow>> listForName(String name);

    Observable<CashDrawerSession> fetchByKey(String key);

    /**
     * Looks up a session by key plus a position, where the same key can match more than one
     * session.
     */
    Observable<CashDrawerSession> findAt(String key, int index);

    Observable<BigDecimal> adjustAmount(long sessionId, BigDecimal amount);

    Observable<List<CashDrawerSession>> listAll();

    Observable<CashDrawerSession> latestItem();

}
