/*
 * Holds a badge's label, icon URL and update time as a plain mutable record; values come either
 * all at once from the full constructor or one by one through setters after the empty constructor,
 * and none is checked.
 */
package app.db;

public class Badge {
    private String label;
    private String iconUrl;
    private long updatedAt;

    public Badge(String label, String iconUrl, long updatedAt) {
        this.label = label;
        this.iconUrl = iconUrl;
        this.updatedAt = updatedAt;
    }

    public Badge() {
    }

    public String getLabel() {
        return label;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
