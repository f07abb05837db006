/*
 * Mutable holder of a byte array and an optional revision; the array is stored and returned by
 * reference, not copied.
 */
package app.host.model;

public final class BinaryPayload {
  private byte[] payload;
  private Integer revision;

  public final byte[] getPayload() {
    return this.payload;
  }

  public final Integer getRevision() {
    return this.revision;
  }

  public final void setPayload(byte[] payload) {
    this.payload = payload;
  }

  public final void setRevision(Integer revision) {
    this.revision = revision;
  }
}
