/*
 * Takes a snapshot of the package name, version name and version code once, when create is called.
 * The fields are final, so the values stay as they were read.
 */
package common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The running app's package name and version, read once from the package manager.
 */
public class AppCommonInfo {

    public final String packageName;
    public final String versionName;
    public final long versionCode;

    private AppCommonInfo(String packageName, String versionName, long versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * An app whose own package can't be looked up gets an empty version name and code 0.
     */
    public static AppCommonInfo create(Application application) {
        String packageName = application.getPackageName();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(packageName, 0);
            // A null versionName becomes an empty string, so versionName is never null.
            return new AppCommonInfo(packageName, info.versionName != null ? info.versionName : "", info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            // The package name is still kept on this path; only the version data falls back.
            return new AppCommonInfo(packageName, "", 0);
        }
    }
}
