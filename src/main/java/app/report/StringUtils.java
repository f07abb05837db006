/*
 * Null-tolerant string checks and joining for report text: isEmpty and isNullOrEmpty test only the
 * length, isBlank and isValid walk the characters, and join builds one string from any Iterable.
 */
package app.report;

/**
 * Null-safe text checks. Empty means null or no characters; blank also counts text made only of
 * whitespace.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        // The loop stops at the first non-whitespace character, so "  \t" is blank and " a" is
        // not; Character.isWhitespace does not count the no-break space.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for text with at least one non-whitespace character.
     */
    public static boolean isValid(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * Joins the items' string forms with the separator between them, e.g. [a, b] and ", " give
     * "a, b"; null or empty input gives "".
     */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        boolean first = true;
        // A null item is appended as "null", and so is a null separator, so [a, null] with "-"
        // gives "a-null".
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }
}
