/*
 * Gson model for a response carrying an event_id string, empty when the key is absent.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public final class EventIdResponse {

  @SerializedName("event_id")
  private String eventId = "";

  //region Getter

  public final String getEventId() {
    return eventId;
  }

  //endregion
}
