/*
 * Contract for items that expose a label, an enabled flag and a tag.
 */
package app.tagged;

public interface Tagged {
  String getLabel();

  boolean isEnabled();

  String tag();
}
