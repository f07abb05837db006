/*
 * Request body that Gson writes as a single email string.
 */
package app.config.model;

import com.google.gson.annotations.SerializedName;

public class EmailBody {
  @SerializedName("email")
  public String email;
}
