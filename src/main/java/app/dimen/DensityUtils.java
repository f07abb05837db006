/*
 * Converts dp and sp values to pixels using the system display metrics, which are read once when
 * the class loads and kept in the static fields.
 */
package app.dimen;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {
    private static float density;
    private static int baseDpi;

    public static final int densityDpi;

    private static String densityBucket;
    private static float scaledDensity;

    static {
        Resources resource = Resources.getSystem();

        DisplayMetrics metrics = resource.getDisplayMetrics();
        density = metrics.density;
        // Rounds the dpi back to the 1x scale, e.g. 480 / 3.0 + 0.5 gives 160.
        baseDpi = (int) (metrics.densityDpi / density + 0.5f);
        scaledDensity = metrics.scaledDensity;

        densityDpi = metrics.densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityBucket = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityBucket = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityBucket = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityBucket = "xhdpi";
                break;
            // Any dpi above 320 counts as xxhdpi; other unlisted values below it, such as 213,
            // fall back to hdpi.
            default:
                if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
                    densityBucket = "xxhdpi";
                } else {
                    densityBucket = "hdpi";
                }
                break;
        }
    }

    public static int dpToPx(int dpVal) {
        // Adds 0.5 before truncating, which rounds to nearest for non-negative input: 3 dp at
        // density 2.75 gives 8.25 + 0.5, so 8.
        return (int) (dpVal * density + 0.5f);
    }

    public static float spToPx(float spVal) {
        return spVal * scaledDensity;
    }
}
