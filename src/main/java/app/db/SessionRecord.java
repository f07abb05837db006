/*
 * Mutable holder for one login session: username, avatar, refresh token, level, premium and
 * remembered flags, and last-seen and expiry times, with unchecked getters and setters.
 */
package app.db;

public class SessionRecord {
  private String username;
  private long lastSeenAt;
  private long expiresAt;
  private boolean remembered;
  private String refreshToken;
  private String avatarUrl;
  private int level;
  private boolean premium;

  /**
   * Assigns the eight fields in order. lastSeenAt and expiresAt are both long, so swapping them
   * compiles and stores each value in the other's field.
   */
  public SessionRecord(String username, long lastSeenAt, long expiresAt, boolean remembered, String refreshToken, String avatarUrl, int level, boolean premium) {
    this.username = username;
    this.lastSeenAt = lastSeenAt;
    this.expiresAt = expiresAt;
    this.remembered = remembered;
    this.refreshToken = refreshToken;
    this.avatarUrl = avatarUrl;
    this.level = level;
    this.premium = premium;
  }

  /**
   * Leaves strings null, times and level 0, and both flags false.
   */
  public SessionRecord() {
  }

  public long getLastSeenAt() {
    return lastSeenAt;
  }

  public boolean isRemembered() {
    return remembered;
  }

  public String getUsername() {
    return username;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public boolean isPremium() {
    return premium;
  }

  public int getLevel() {
    return level;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public long getExpiresAt() {
    return expiresAt;
  }

  public void setLastSeenAt(long lastSeenAt) {
    this.lastSeenAt = lastSeenAt;
  }

  public void setRemembered(boolean remembered) {
    this.remembered = remembered;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setPremium(boolean premium) {
    this.premium = premium;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  /**
   * Stored as given; nothing here compares expiresAt with lastSeenAt or marks the session expired.
   */
  public void setExpiresAt(long expiresAt) {
    this.expiresAt = expiresAt;
  }
}
