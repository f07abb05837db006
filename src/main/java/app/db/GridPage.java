/*
 * Holds one grid page record and reconciles it with another copy through the Syncable contract.
 * mergeFrom overwrites the scalar fields from the other copy only when that copy has a higher
 * version and this page is not locked. The item list is kept apart from the merge: getItems loads
 * it lazily through the session given to attach and caches it until reset clears it. attach must
 * therefore run before the first getItems call on an uncached page, or that call throws.
 */
package app.db;

import com.ixtefen.android.ocha.framework.db.model.DBGridPageDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class GridPage implements Syncable<GridPage> {
    private String key;
    private long createdAt;
    private String label;
    private int columns;
    private int rows;
    private int pageIndex;
    private long updatedAt;
    private long version;
    private boolean active;
    private boolean hidden;
    private boolean locked;

    /**
     * Cached item list, where null means not yet loaded or cleared by reset, and getItems reloads
     * it on the next call.
     */
    private List<SyncItem> items;
    public GridPage(String key, long createdAt, String label, int columns,
            int rows, int pageIndex, long updatedAt, long version, boolean active,
            boolean hidden, boolean locked) {
        this.key = key;
        this.createdAt = createdAt;
        this.label = label;
        this.columns = columns;
        this.rows = rows;
        this.pageIndex = pageIndex;
        this.updatedAt = updatedAt;
        this.version = version;
        this.active = active;
        this.hidden = hidden;
        this.locked = locked;
    }

    /**
     * A null other or a locked page leaves this page unchanged. Example: with version 3 here and 5
     * in other, every scalar field, key and locked included, takes the other value; with equal
     * versions nothing changes, so ties keep the local data. Because locked is copied, a merge can
     * lock the page and block later merges.
     */
    @Override
    public void mergeFrom(GridPage other) {
        if (other != null) {
            if (!locked) {
                if (this.version < other.version) {
                    this.key = other.key;
                    this.createdAt = other.createdAt;
                    this.label = other.label;
                    this.columns = other.columns;
                    this.rows = other.rows;
                    this.pageIndex = other.pageIndex;
                    this.updatedAt = other.updatedAt;
                    this.version = other.version;
                    this.active = other.active;
                    this.locked = other.locked;
                    this.hidden = other.hidden;
                    // Items are not merged here
                }
            }
        }
    }

    /**
     * Drops the cached items so the next getItems call queries the session again. It is
     * synchronized so it does not interleave with the guarded store in getItems.
     */
    @Override
    public synchronized void reset() {
        items = null;
    }

    public GridPage() {
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public boolean getLocked() {
        return this.locked;
    }

    public int getRows() {
        return this.rows;
    }

    public boolean getActive() {
        return this.active;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public String getLabel() {
        return this.label;
    }

    public int getColumns() {
        return this.columns;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getVersion() {
        return this.version;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setItems(List<SyncItem> items) {
        this.items = items;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
    /**
     * Session and DAO set by attach; transient, so Java serialization leaves them out.
     */
    private transient DaoSession dataSession;
    private transient DBGridPageDao gridPageDao;

    /**
     * Passing null detaches the page, after which getItems throws unless items are already cached
     * or were given through setItems.
     */
    public void attach(DaoSession dataSession) {
        this.dataSession = dataSession;
        gridPageDao = dataSession != null ? dataSession.getGridPageDao() : null;
    }

    /** Loads the page's items once and caches them until {@link #reset()}. */
    public List<SyncItem> getItems() {
        // A list given through setItems is returned as is, without touching the session.
        if (items == null) {
            if (dataSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, and the inner null check keeps the first stored
            // list if another thread finished loading meanwhile, so later callers share one list.
            List<SyncItem> itemsNew = dataSession.getGridCellDao().findByPageCid(key);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }
}
