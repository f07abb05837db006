/*
 * Carries one catalog entry (code, title, subtitle, sort order, icon URL, count, hidden flag and
 * creation and update times) as a mutable record with no behaviour beyond get and set. Nothing is
 * validated or derived: counts, order and times are stored exactly as passed. A Catalog built with
 * the empty constructor holds null strings, zero numbers and false until its setters run.
 */
package app.db;

public class Catalog {
    private String code;
    private long createdAt;
    private String title;
    private String subtitle;
    private int sortOrder;
    private String iconUrl;
    private long updatedAt;
    private int count;
    private boolean isHidden;

    /**
     * Takes nine values by position in the order code, createdAt, title, subtitle, sortOrder,
     * iconUrl, updatedAt, count, isHidden; the two Strings at the front share a type, so a swapped
     * pair still compiles.
     */
    public Catalog(String code, long createdAt, String title, String subtitle,
                   int sortOrder, String iconUrl,
                   long updatedAt, int count, boolean isHidden) {
        this.code = code;
        this.createdAt = createdAt;
        this.title = title;
        this.subtitle = subtitle;
        this.sortOrder = sortOrder;
        this.iconUrl = iconUrl;
        this.updatedAt = updatedAt;
        this.count = count;
        this.isHidden = isHidden;
    }

    public Catalog() {
    }

    public String getCode() {
        return code;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Writes the is-prefixed field that isHidden reads back; a catalog is visible by default
     * because the field starts false.
     */
    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
