/*
 * Declares cash-drawer session storage and sync. It covers finding sessions by code, name or
 * client id; listing opened sessions, pages and the current or latest one; saving and uploading
 * sessions and their flows; and keeping a default starting cash amount and an ignore-remind
 * timestamp per long key. Every method returns an rx Observable.
 */
package app.remote2;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;

import java.math.BigDecimal;
import java.util.List;

import rx.Observable;

public interface ApiService {

    Observable<CashDrawerSession> findByCode(String code);

    Observable<Boolean> saveEntries(CashDrawerSession session, List<CashDrawerFlow> flows);

    Observable<Long> observeIgnoreRemindTimestamp(long key);

    /**
     * Flows for one client id are paged by offset and limit.
     */
    Observable<List<CashDrawerFlow>> searchItems(String clientId, int offset, int limit);

    Observable<BigDecimal> observeDefaultStartingCash(long key);

    Observable<CashDrawerSession> loadDefault();

    Observable<List<CashDrawerSession>> loadPage(int pageSize);

    /**
     * The ignore-remind and starting-cash values each have save and read methods that take the
     * same long key type.
     */
    Observable<Boolean> saveIgnoreRemindTimestamp(long key, long timestamp);

    Observable<Boolean> uploadOpenedSession();

    Observable<Boolean> uploadFlows(CashDrawerSession session);

    Observable<CashDrawerSession> loadByName(String name);

    Observable<Boolean> uploadSession(CashDrawerSession session);

    Observable<BigDecimal> loadDefaultStartingCash(long key);

    /**
     * A dirty flag is passed alongside the session when saving.
     */
    Observable<Boolean> saveSession(CashDrawerSession session, boolean dirty);

    Observable<CashDrawerSession> currentItem();

    Observable<List<CashDrawerFlow>> listForName(String name);

    Observable<CashDrawerSession> syncSessions(String currentClientId);

    /**
     * Looks up a session by client id with the first page of its flows, up to limit entries.
     */
    Observable<CashDrawerSession> findWithFlows(String clientId, int limit);

    Observable<BigDecimal> saveDefaultStartingCash(long key, BigDecimal amount);

    Observable<List<CashDrawerSession>> listOpenedSessions();

    Observable<CashDrawerSession> latestItem();

}
