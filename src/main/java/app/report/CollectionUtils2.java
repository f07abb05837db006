/*
 * Filtering helpers for collections: retainIf removes non-matching items in place, while rejectIf
 * builds a new list of the items that do not match.
 */
package app.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils2 {

    /**
     * Does nothing when source or condition is null; otherwise source must allow removal through
     * its iterator.
     */
    public static <T> void retainIf(Collection<T> source, Condition<T> condition) {
        if (source != null && condition != null) {
            Iterator<T> iterator = source.iterator();
            while (iterator.hasNext()) {
                if (!condition.matches(iterator.next())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, for a null collection; a null condition throws as soon as
     * there is an element to test.
     */
    public static <T> List<T> rejectIf(Collection<T> collection, Matcher<T> condition) {

        List<T> result = null;

        if (collection != null) {
            result = new ArrayList<>();
            for (T value : collection) {
                if (!condition.matches(value)) {
                    result.add(value);
                }
            }
        }

        return result;
    }

    public static boolean isNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    public interface Matcher<T> {

        boolean matches(T value);

    }

    public interface Condition<T> {

        boolean matches(T value);

    }
}
