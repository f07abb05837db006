/*
 * Turns one string into another, guided by a boolean flag.
 */
package app.text.transform;

public interface TextTransformer {
    String transform(String text, boolean prgValue);
}
