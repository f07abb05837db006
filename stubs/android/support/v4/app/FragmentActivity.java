// Stand-in for the old support library's android.support.v4.app.FragmentActivity (com.android.support:support-fragment,
// not on the class path). Glide 3.7.0 names it in its with(...) overloads and checks contexts against it; the app's
// activities are AndroidX ones, so that check is always false and Glide takes its plain Activity path.
package android.support.v4.app;

import android.app.Activity;

/**
 * No getSupportFragmentManager here, unlike the support library's FragmentActivity.
 */
public class FragmentActivity extends Activity {
}
