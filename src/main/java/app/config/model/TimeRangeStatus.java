/*
 * Gson model holding an int status code with start and end times stored as longs.
 */
package app.config.model;

import com.google.gson.annotations.SerializedName;

public class TimeRangeStatus {
  @SerializedName("status")
  public int status;
  @SerializedName("start_time")
  public long startTime;
  @SerializedName("end_time")
  public long endTime;
}
