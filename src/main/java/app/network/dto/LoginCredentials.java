/*
 * Gson login body carrying a password hash and a device name under the keys password_hash and
 * device_name. It only holds the hash that callers give it and does no hashing itself.
 */
package app.network.dto;

import com.google.gson.annotations.SerializedName;

public final class LoginCredentials {
  @SerializedName("password_hash")
  private String passwordHash;
  @SerializedName("device_name")
  private String deviceName;

  public final String getDeviceName() {
    return this.deviceName;
  }

  public final String getPasswordHash() {
    return this.passwordHash;
  }

  public final void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public final void setPasswordHash(String passwordHash) {
    this.passwordHash = passwordHash;
  }
}
