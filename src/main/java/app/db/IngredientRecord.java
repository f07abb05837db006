/*
 * Plain record for one ingredient row: identity, naming and code fields, a link to an item, two
 * timestamps, a deleted flag and a quantity. It also holds transient handles to a session and that
 * session's item-ingredient DAO, which are bound through __setDaoSession.
 */
package app.db;

import com.ixtefen.android.ocha.framework.db.model.DBItemIngredientDataDao;

public class IngredientRecord {
    /**
     * Primitive long, so a record built with the no-arg constructor has id 0 rather than null.
     */
    private long id;
    private String name;
    private String code;
    private String description;
    private int sortOrder;
    private String unit;
    /**
     * Held as a String even though id is a long; it is stored exactly as given, with no lookup or
     * check.
     */
    private String itemId;
    private long createdAt;
    private long updatedAt;
    /**
     * A flag kept with the row; setDeleted only changes this value and removes nothing by itself.
     */
    private boolean deleted;
    private String note;
    private String barcode;
    private int quantity;
    private boolean active;

    /**
     * Parameters follow the field order exactly and are copied without checks.
     */
    public IngredientRecord(long id, String name, String code, String description, int sortOrder, String unit, String itemId, long createdAt, long updatedAt, boolean deleted, String note, String barcode, int quantity, boolean active) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.description = description;
        this.sortOrder = sortOrder;
        this.unit = unit;
        this.itemId = itemId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
        this.note = note;
        this.barcode = barcode;
        this.quantity = quantity;
        this.active = active;
    }

    public IngredientRecord() {
    }

    /**
     * transient keeps the session and DAO out of Java serialization, so after deserializing, both
     * are null until __setDaoSession is called again.
     */
    private transient DaoSession session;

    private transient DBItemIngredientDataDao myDao;

    /**
     * Binds the record to a session and caches that session's item-ingredient DAO. Passing null
     * clears both handles together, so myDao never outlives the session it came from.
     */
    public void __setDaoSession(DaoSession newSession) {
        this.session = newSession;
        myDao = newSession != null ? newSession.getItemIngredientDataDao() : null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getNote() {
        return this.note;
    }

    public String getName() {
        return this.name;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getCode() {
        return this.code;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public long getId() {
        return this.id;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
