package app.db;

/**
 * Row of one item category (table DBCATEGORY), kept by client id.
 */
public class TaxRecord {
    private String id;
    private long version;
    private String name;
    private String code;
    private boolean active;
    private long amount;
    private long updatedAt;
    private boolean locked;

    public TaxRecord() {
    }

    /** Arguments follow the table's column order. */
    public TaxRecord(String id, long version, String name, String code, boolean active, long amount, long updatedAt, boolean locked) {
        this.id = id;
        this.version = version;
        this.name = name;
        this.code = code;
        this.active = active;
        this.amount = amount;
        this.updatedAt = updatedAt;
        this.locked = locked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
