/*
 * Implements ObjectStore on top of a greenDAO DaoSession. Each write, delete or reactive call
 * looks up the DAO for an entity class and delegates to it, doing nothing when no DAO is returned.
 * List operations pick the DAO from the first element only and run in a single transaction.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import app.db.DaoSession;
import app.db.DatabaseSchema;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;
import rx.Observable;

import java.util.List;

public class SqliteEntityRepository implements ObjectStore {

    /**
     * Every operation reads this session. The no-argument constructor leaves it null, so it must
     * be assigned before any method runs.
     */
    protected DaoSession daoSession;

    public SqliteEntityRepository() {
    }

    public SqliteEntityRepository(Context context, String dbName) {
        SQLiteOpenHelper helper = new PrinterDbHelper(context, dbName, null);
        // Opens the database writable and builds a new session over it at construction time.
        daoSession = new DatabaseSchema(helper.getWritableDatabase()).newSession();
    }

    public SqliteEntityRepository(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    private AbstractDao findAdapter(Object obj) {
        // The lookup uses the object's runtime class, so a null argument throws
        // NullPointerException here.
        return daoSession.getDao(obj.getClass());
    }

    @Override
    public DaoSession getSession() {
        return daoSession;
    }

    @Override
    public void put(Object obj) {
        AbstractDao adapter = findAdapter(obj);
        if (adapter != null) {
            // Uses save, while putOf and update use insertOrReplace.
            adapter.save(obj);
        }
    }


    @Override
    public void putOf(Class<?> daoClz, Object obj) {
        AbstractDao adapter = daoSession.getDao(daoClz);
        if (adapter != null) {
            adapter.insertOrReplace(obj);
        }
    }

    @Override
    public void putAllOf(Class<?> daoClz, List<?> objs) {
        // A null or empty list is ignored before any DAO lookup.
        if (objs == null || objs.isEmpty()) {
            return;
        }
        AbstractDao adapter = daoSession.getDao(daoClz);
        if (adapter != null) {
            adapter.insertOrReplaceInTx(objs);
        }
    }

    @Override
    public void update(Object obj) {
        AbstractDao adapter = findAdapter(obj);
        if (adapter != null) {
            adapter.insertOrReplace(obj);
        }
    }

    private RxDao findRxHandler(Object obj) {
        AbstractDao adapter = findAdapter(obj);
        return adapter != null ? adapter.rx() : null;
    }

    @Override
    public <T> List<T> query(Query<T> query) {
        return query.list();
    }

    @Override
    public void putAll(List<? extends Object> objs) {
        if (objs == null || objs.isEmpty()) {
            return;
        }
        // Only the first element picks the DAO. For a list [a, b] the whole list goes to a's DAO,
        // so callers should pass one entity type per list.
        AbstractDao adapter = findAdapter(objs.get(0));
        if (adapter != null) {
            adapter.insertOrReplaceInTx(objs);
        }
    }

    @Override
    public void updateAll(List<? extends Object> objs) {
        if (objs == null || objs.isEmpty()) {
            return;
        }
        AbstractDao adapter = findAdapter(objs.get(0));
        if (adapter != null) {
            adapter.insertOrReplaceInTx(objs);
        }

    }

    @Override
    public Observable<?> observe(Object obj) {
        if (obj != null) {
            RxDao rxHandler = findRxHandler(obj);
            if (rxHandler != null) {
                return rxHandler.insertOrReplace(obj);
            }
        }
        // Emits a single null both when obj is null and when no DAO is found, so subscribers must
        // treat a null item as not saved.
        return Observable.just(null);
    }

    @Override
    public Observable<? extends Iterable<?>> observeAll(List<? extends Object> objs) {
        if (objs != null && !objs.isEmpty()) {
            Object obj = objs.get(0);
            RxDao rxHandler = findRxHandler(obj);
            if (rxHandler != null) {
                return rxHandler.insertOrReplaceInTx(objs);
            }
        }
        return Observable.just(null);
    }

    @Override
    public void remove(Object obj) {
        AbstractDao adapter = findAdapter(obj);
        if (adapter != null) {
            adapter.delete(obj);
        }
    }

    @Override
    public void removeAll(List<? extends Object> objs) {
        if (objs == null || objs.isEmpty()) {
            return;
        }
        AbstractDao adapter = findAdapter(objs.get(0));
        if (adapter != null) {
            adapter.deleteInTx(objs);
        }
    }

    @Override
    public void deleteAll() {
        // Tables are dropped and then recreated, which clears every row while keeping the schema
        // in place.
        DatabaseSchema.dropAllTables(daoSession.getDatabase(), true);
        DatabaseSchema.createAllTables(daoSession.getDatabase(), false);
    }

    @Override
    public <T> QueryBuilder<T> queryFor(Class<T> objectClass) {
        AbstractDao<T, ?> adapter = (AbstractDao<T, ?>) daoSession.getDao(objectClass);
        if (adapter != null) {
            return adapter.queryBuilder();
        }
        // Callers get null, not an empty builder, when the class has no DAO.
        return null;
    }
}
