/*
 * Gson body with one flag, from_logout, which stays false until setFromLogout is called.
 */
package app.network.dto;

import com.google.gson.annotations.SerializedName;

public final class LogoutRequest {
  @SerializedName("from_logout")
  private boolean fromLogout;

  public final boolean isFromLogout() {
    return this.fromLogout;
  }

  public final void setFromLogout(boolean fromLogout) {
    this.fromLogout = fromLogout;
  }
}
