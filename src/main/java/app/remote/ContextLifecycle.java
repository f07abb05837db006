/*
 * Callbacks for binding to and releasing an Android Context.
 */
package app.remote;

import android.content.Context;

public interface ContextLifecycle {

    void onAttach(Context context);

    void onDetach(Context context);

}
