package app.text.transform;

/**
 * Turns text into new text; the flag's meaning is up to each implementation.
 */
public interface TextTransformer {
    String transformText(String text, boolean prgValue);
}
