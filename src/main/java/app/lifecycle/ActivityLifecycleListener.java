/*
 * Callback contract with one method per activity lifecycle step, from pre-creation through
 * destruction, each receiving the Activity concerned so an implementer can react to its state
 * changes.
 */
package app.lifecycle;

import android.app.Activity;

/**
 * Declare all listeners on activity state changed in this interface.
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(Activity activity);
    void onActivityStarted(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivitySaveInstanceState(Activity activity);
    void onActivityDestroyed(Activity activity);
    void onActivityPreCreated(Activity activity);

}
