/*
 * The area is held as a plain Object, so subscribers cast it to the type they expect.
 */
package app.model.holder;

/**
 * Posted with a table area after it was synced, so that location subscribers see it. (Not the
 * greenDAO session, which is app.db.DaoSession.)
 */
public class DaoSession {
    public final Object area;

    public DaoSession(Object area) {
        this.area = area;
    }
}
