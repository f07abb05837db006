// Stand-in for the old support library's android.support.v4.app.Fragment (com.android.support:support-fragment,
// not on the class path). Glide 3.7.0 names it in its with(...) overloads, so callers of Glide.with need the type
// to compile; the app itself uses AndroidX fragments, so no instance of this class is ever made.
package android.support.v4.app;

/**
 * No members here, unlike the support library's Fragment.
 */
public class Fragment {
}
