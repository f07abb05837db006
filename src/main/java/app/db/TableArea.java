/*
 * Holds one table area record and lazily loads its list of table layouts. attach stores the
 * session, and getLayouts queries the session's table data DAO by this area's key on the first
 * call and caches the result. The other members are plain field accessors. attach must run before
 * the first getLayouts call, otherwise that call throws.
 */
package app.db;

import com.ixtefen.android.ocha.framework.db.model.DBTableAreaDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TableArea {
    private String key;
    private long createdAt;
    private String label;
    private long updatedAt;
    private long version;
    private boolean active;
    private String note;
    private boolean hidden;
    private int sortOrder;
    private String code;
    private String name;

    /**
     * Cached layouts, null until the first successful getLayouts call. No method here clears or
     * replaces it, so once loaded the list stays for the life of the object.
     */
    private List<TableLayout> layouts;
    public TableArea(String key, long createdAt, String label, long updatedAt,
            long version, boolean active, String note, boolean hidden,
            int sortOrder, String code, String name) {
        this.key = key;
        this.createdAt = createdAt;
        this.label = label;
        this.updatedAt = updatedAt;
        this.version = version;
        this.active = active;
        this.note = note;
        this.hidden = hidden;
        this.sortOrder = sortOrder;
        this.code = code;
        this.name = name;
    }

    /**
     * Leaves layouts null and no session attached.
     */
    public TableArea() {
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public String getNote() {
        return this.note;
    }

    public String getKey() {
        return this.key;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public boolean getActive() {
        return this.active;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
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

    public void setNote(String note) {
        this.note = note;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setVersion(long version) {
        this.version = version;
    }
    /**
     * Transient, so Java serialization leaves out the session and DAO, and a deserialized area
     * needs attach again before it can load layouts.
     */
    private transient DaoSession dataSession;
    private transient DBTableAreaDataDao tableAreaDataDao;

    /**
     * Passing null detaches the area, and a later getLayouts then throws unless layouts are
     * already cached.
     */
    public void attach(DaoSession dataSession) {
        this.dataSession = dataSession;
        tableAreaDataDao = dataSession != null ? dataSession.getTableAreaDataDao() : null;
    }

    /** Loads the area's layouts once and caches them. */
    public List<TableLayout> getLayouts() {
        if (layouts == null) {
            if (dataSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs without the lock, and the second null check inside the lock keeps
            // whichever list was stored first if two threads load at once.
            List<TableLayout> layoutsNew = dataSession.getTableDataDao().queryByAreaClientId(key);
            synchronized (this) {
                if (layouts == null) {
                    layouts = layoutsNew;
                }
            }
        }
        return layouts;
    }
}
