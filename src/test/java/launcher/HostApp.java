/*
 * Starts every content provider that the app's package declares, each from its declared class name
 * and ProviderInfo, before handing on to OchaApp's own start-up.
 */
package launcher;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.ContentProvider;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import org.robolectric.Robolectric;

/**
 * The manifest's application as the Android host starts it: between attaching the application and calling its
 * onCreate, Android creates the content providers that the manifest declares (androidx.startup's provider
 * initializes WorkManager there). Robolectric skips that step, so this does it, then runs OchaApp.onCreate.
 */
public class HostApp extends OchaApp {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A declared provider that can't be loaded stops the application from starting instead
            // of being skipped.
            throw new IllegalStateException(e);
        }
        // Called last so that the providers exist when OchaApp's start-up runs.
        super.onCreate();
    }
}
