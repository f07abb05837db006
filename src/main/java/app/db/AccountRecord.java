/*
 * Mutable holder for one account's details: shop name, contact fields, level, verification and
 * lock flags, a token and several long time values. All of them are read and written only through
 * plain getters and setters that perform no checks.
 */
package app.db;

public class AccountRecord {
  private String shopName;
  private long timestamp;
  private String phoneNumber;
  private String emailAddress;
  private String address;
  private int level;
  private boolean verified;
  private long expiresAt;
  private String token;
  private long lastLoginAt;
  private long modifiedAt;
  private boolean locked;

  /**
   * Assigns all twelve fields in parameter order. Since timestamp, expiresAt, lastLoginAt and
   * modifiedAt are all long and the string parameters share one type, passing two of them in
   * swapped order still compiles and stores each value in the wrong field.
   */
  public AccountRecord(String shopName, long timestamp, String phoneNumber, String emailAddress, String address, int level, boolean verified, long expiresAt, String token, long lastLoginAt, long modifiedAt, boolean locked) {
    this.shopName = shopName;
    this.timestamp = timestamp;
    this.phoneNumber = phoneNumber;
    this.emailAddress = emailAddress;
    this.address = address;
    this.level = level;
    this.verified = verified;
    this.expiresAt = expiresAt;
    this.token = token;
    this.lastLoginAt = lastLoginAt;
    this.modifiedAt = modifiedAt;
    this.locked = locked;
  }

  /**
   * Leaves every String null, level and every time value 0, and both flags false, so callers must
   * fill the fields through the setters before relying on them.
   */
  public AccountRecord() {
  }

  public long getModifiedAt() {
    return modifiedAt;
  }

  public String getToken() {
    return token;
  }

  public String getShopName() {
    return shopName;
  }

  public int getLevel() {
    return level;
  }

  public boolean isLocked() {
    return locked;
  }

  public boolean isVerified() {
    return verified;
  }

  public String getAddress() {
    return address;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getLastLoginAt() {
    return lastLoginAt;
  }

  public long getExpiresAt() {
    return expiresAt;
  }

  /**
   * Setters store the value as given; no null, range or ordering check ties modifiedAt,
   * lastLoginAt or expiresAt to timestamp.
   */
  public void setModifiedAt(long modifiedAt) {
    this.modifiedAt = modifiedAt;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setVerified(boolean verified) {
    this.verified = verified;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setLastLoginAt(long lastLoginAt) {
    this.lastLoginAt = lastLoginAt;
  }

  public void setExpiresAt(long expiresAt) {
    this.expiresAt = expiresAt;
  }
}
