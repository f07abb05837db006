/*
 * Holds a region's id, sort order, name and code, and lazily loads its child RegionTable rows
 * through a DAO session. attach must supply the session before the first getItems call. That call
 * queries by regionId once and caches the list in the object for every later call.
 */
package app.db;

import com.ixtefen.android.ocha.framework.db.model.DBRegionDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Region {
    private List<RegionTable> items;
    /**
     * Transient, so serializers that honour the modifier drop the session and DAO; a restored
     * Region needs attach before it can load items it has not cached.
     */
    private transient DaoSession session;
    private transient DBRegionDao regionDao;
    private long regionId;
    private long sortOrder;
    private String name;
    private String code;

    public Region(long regionId, long sortOrder, String name, String code) {
        this.regionId = regionId;
        this.sortOrder = sortOrder;
        this.name = name;
        this.code = code;
    }

    public void attach(DaoSession session) {
        this.session = session;
        regionDao = session != null ? session.getRegionDao() : null;
    }

    public List<RegionTable> getItems() {
        if (items == null) {
            DaoSession daoSession = session;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried outside the lock. If two callers race, the first to reach the inner check
            // stores its list and the other result is discarded, and changing regionId after
            // caching does not trigger a reload.
            List<RegionTable> loaded = daoSession.getDistrictDao().findByRegionId(regionId);
            synchronized (this) {
                if (items == null) {
                    items = loaded;
                }
            }
        }
        return items;
    }

    public Region() {
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public long getRegionId() {
        return regionId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
