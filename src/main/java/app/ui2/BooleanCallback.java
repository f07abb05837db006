/*
 * Callback that hands back one boxed Boolean result.
 */
package app.ui2;

public interface BooleanCallback {
    void onResult(Boolean result);
}
