package app.database;

import app.db.DaoSession;
import java.util.List;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Storage operations over untyped entities. The *Of variants take an explicit Class for cases
 * where the runtime type of the object alone is not enough.
 */
public interface ObjectStore {
    void put(Object object);

    DaoSession getSession();

    rx.Observable<? extends Iterable<?>> observeAll(List<? extends Object> list);

    void update(Object object);

    void deleteAll();

    void putAll(List<? extends Object> list);

    void putAllOf(Class<? extends Object> cls, List<? extends Object> list);

    QueryBuilder<? extends Object> queryFor(Class<? extends Object> cls);

    rx.Observable<?> observe(Object object);

    void removeAll(List<? extends Object> list);

    List<? extends Object> query(Query<? extends Object> query);

    void putOf(Class<? extends Object> cls, Object object);

    void updateAll(List<? extends Object> list);

    void remove(Object object);

}
