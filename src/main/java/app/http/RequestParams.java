/*
 * Holds pairs in a LinkedHashMap, so iteration follows first insertion. Putting an existing key
 * replaces its value without moving it.
 */
package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values of one request (query, header or form parameters), kept in the order they were
 * put; RequestBuilder reads them from params.
 */
public class RequestParams {
    public final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void clear() {
        params.clear();
    }
}
