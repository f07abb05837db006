/*
 * Immutable request body holding one cart data version, with value equality based on that version.
 */
package app.network.dto;

import com.google.gson.annotations.SerializedName;

public final class SyncCartDataRequest {
  @SerializedName("version")
  private long version;

  public SyncCartDataRequest(long version) {
    this.version = version;
  }

  public final long getVersion() {
    return this.version;
  }

  /**
   * Equal when o is the same reference, or another SyncCartDataRequest with the same version; null
   * and other types give false.
   */
  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof SyncCartDataRequest) {
        SyncCartDataRequest other = (SyncCartDataRequest)o;
        if (this.version == other.version) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Hashes only version to match equals, so two requests for version 5 get the same hash.
   */
  @Override
  public int hashCode() {
    return Long.hashCode(this.version);
  }

  @Override
  public String toString() {
    return "SyncCartDataRequest(version=" + this.version + ")";
  }
}
