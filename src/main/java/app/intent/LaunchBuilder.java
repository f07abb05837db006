package app.intent;

import android.content.Context;
import android.os.Bundle;

public abstract class LaunchBuilder<I extends LaunchBuilder<I>> extends IntentBuilder<I> {

    protected Bundle extras;

    public LaunchBuilder(Context context, Class<?> cls) {
        super(context, cls);
    }

    public final Launcher build() {
        // The launcher from createLauncher is discarded; callers get a fresh Launcher holding only
        // the context.
        createLauncher(-1);
        return new Launcher(context);
    }

    public final Launcher start() {
        return build();
    }

    /**
     * Starts the activity for a result. Subclasses override either this or createLauncher; each
     * defaults to the other.
     */
    public Launcher createLauncher(int i) {
        return startForResult(i);
    }

    public Launcher startForResult(int requestCode) {
        return createLauncher(requestCode);
    }
}
