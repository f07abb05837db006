/*
 * Gson model for an error body: a numeric code (0 if absent) and a message string (empty if
 * absent).
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public final class ErrorResponse {
  @SerializedName("code")
  private int code;

  @SerializedName("message")
  private String message = "";

  //region Getter

  public final int getCode() {
    return code;
  }

  public final String getMessage() {
    return message;
  }

  //endregion
}
