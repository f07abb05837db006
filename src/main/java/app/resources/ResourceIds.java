/*
 * Holds two int resource identifiers as compile-time constants.
 */
package app.resources;

public final class ResourceIds {
  public static final int firstStringId = 2131886599;

  public static final int secondStringId = 2131886600;
}
