/*
 * Shares one zero-length String array; the private constructor leaves the static instance as the
 * only one.
 */
package app.constants;

public final class EmptyConstants {
  public static final EmptyConstants instance = new EmptyConstants();

  private EmptyConstants() {
  }

  public static final String[] emptyArray = new String[0];
}
