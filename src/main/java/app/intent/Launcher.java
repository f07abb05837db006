/*
 * Holds only the Context it was built with and exposes no methods.
 */
package app.intent;

import android.content.Context;

public final class Launcher {

    private Context context;

    public Launcher(Context context) {
        this.context = context;
    }
}
