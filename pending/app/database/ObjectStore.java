package app.database;

import app.db.DaoSession;
import java.util.List;

/**
 * Storage operations over untyped entities. The *Of variants take an explicit Class for cases
 * where the runtime type of the object alone is not enough.
 */
public interface ObjectStore {
    void put(Object object);

    DaoSession getSession();

    rx.d_2<? extends Iterable<?>> observeAll(List<? extends Object> list);

    void update(Object object);

    void deleteAll();

    void putAll(List<? extends Object> list);

    void putAllOf(Class<? extends Object> cls, List<? extends Object> list);

    jk.j_2<? extends Object> queryFor(Class<? extends Object> cls);

    rx.d_2<?> observe(Object object);

    void removeAll(List<? extends Object> list);

    List<? extends Object> query(jk.i_2<? extends Object> query);

    void putOf(Class<? extends Object> cls, Object object);

    void updateAll(List<? extends Object> list);

    void remove(Object object);

}
