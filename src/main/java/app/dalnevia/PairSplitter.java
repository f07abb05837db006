/*
 * Declares one method that splits a header value into a Kotlin Pair of strings.
 */
package app.dalnevia;

import kotlin.Pair;

public interface PairSplitter {
    Pair<String, String> split(String headerValue);
}
