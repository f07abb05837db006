/*
 * Declares greenDAO-backed persistence operations with RxJava observables. Three default methods
 * build on the abstract ones: queryBuilder and list alias queryFor and query, and removeAllOf
 * deletes by key through getSession.
 */
package app.database;

import app.db.DaoSession;
import java.util.List;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public interface ObjectStore {
    void put(Object object);

    DaoSession getSession();

    rx.Observable<? extends Iterable<?>> observeAll(List<? extends Object> list);

    void update(Object object);

    void deleteAll();

    void putAll(List<? extends Object> list);

    void putAllOf(Class<? extends Object> cls, List<? extends Object> list);

    <T> QueryBuilder<T> queryFor(Class<T> cls);

    default <T> QueryBuilder<T> queryBuilder(Class<T> cls) {
        return queryFor(cls);
    }

    rx.Observable<?> observe(Object object);

    void removeAll(List<? extends Object> list);

    <T> List<T> query(Query<T> query);

    default <T> List<T> list(Query<T> query) {
        return query(query);
    }

    void putOf(Class<? extends Object> cls, Object object);

    /** Deletes the rows of the entity class cls whose keys are listed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void removeAllOf(Class<? extends Object> cls, List<? extends Object> keys) {
        // A null or empty key list returns before getSession is touched, so no DAO lookup or
        // transaction happens.
        if (keys == null || keys.isEmpty()) {
            return;
        }
        org.greenrobot.greendao.AbstractDao dao = getSession().getDao(cls);
        // The raw cast lets the wildcard key list reach deleteByKeyInTx, which deletes all the
        // keys inside one transaction.
        dao.deleteByKeyInTx((Iterable) keys);
    }

    void updateAll(List<? extends Object> list);

    void remove(Object object);

}
