/*
 * Gson model for a response body carrying an access_token string, empty when absent.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public final class AccessTokenResponse {
  @SerializedName("access_token")
  private String accessToken = "";

  //region Getter

  public final String getAccessToken() {
    return accessToken;
  }

  //endregion
}
