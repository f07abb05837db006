/*
 * Wraps one private shared-preferences file behind a single lazily created instance per process.
 * Strings are read with an empty-string default and written without blocking the caller.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The log SDK's own small key-value store (the user bound to the logs), kept in shared
 * preferences.
 */
public class AppPreferences {

    private static final String FILE_NAME = "xlog_preferences";

    /**
     * This field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile AppPreferences instance;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // The application context is used, so the singleton keeps no reference to an activity that
        // was passed in.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * This is an alias of getInstance. The context of the first call ever made opens the file, and
     * later contexts are ignored.
     */
    public static AppPreferences from(Context context) {
        return getInstance(context);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so a caller cannot tell an absent key from a
        // stored empty value.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() returns at once and writes to disk in the background, while a read made right
        // after already sees the new value in memory.
        preferences.edit().putString(key, value).apply();
    }
}
