/*
 * Mutable holder pairing a code with a display label, enabled and archived flags, and created and
 * modified times, accessed only through unchecked getters and setters.
 */
package app.db;

public class LabeledRecord {
  private String code;
  private String label;
  private boolean enabled;
  private long createdTime;
  private long modifiedTime;
  private boolean archived;

  /**
   * Assigns the six fields in order. createdTime and modifiedTime are both long, so swapping them
   * compiles silently.
   */
  public LabeledRecord(String code, String label, boolean enabled, long createdTime, long modifiedTime, boolean archived) {
    this.code = code;
    this.label = label;
    this.enabled = enabled;
    this.createdTime = createdTime;
    this.modifiedTime = modifiedTime;
    this.archived = archived;
  }

  /**
   * Leaves code and label null, both times 0 and both flags false.
   */
  public LabeledRecord() {
  }

  public long getModifiedTime() {
    return modifiedTime;
  }

  public boolean isArchived() {
    return archived;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getCode() {
    return code;
  }

  public String getLabel() {
    return label;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  /**
   * No check keeps modifiedTime at or after createdTime.
   */
  public void setModifiedTime(long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public void setArchived(boolean archived) {
    this.archived = archived;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }
}
