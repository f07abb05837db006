/*
 * Holds process-wide device and app identity in static fields: the app variant, a serial, the
 * Android ID and a hashed device key, with the serial and key persisted in a private
 * SharedPreferences file. init must run first: it opens the preferences, reads the Android ID,
 * picks the variant configuration and creates the reporter. initSerial then captures and saves a
 * serial whenever none is saved yet. getSerial and getDeviceKey fall back to the saved values when
 * their fields are empty. lacksPhoneStatePermission tells callers when initSerial still needs
 * READ_PHONE_STATE to read the serial.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.base.ResourceProvider;
import app.report.SessionState;
import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ApplicationType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeviceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopeeMetaAppId;

public class DeviceInfo {
    /**
     * These defaults match the tablet configuration until init chooses a variant.
     */
    private static DeviceType deviceType = DeviceType.DEVICE_TABLET;
    private static ApplicationType applicationType = ApplicationType.APP_OCHA_APP;
    private static String serial;
    private static String androidId;
    private static String deviceKey;
    private static ShopeeMetaAppId shopeeAppId = ShopeeMetaAppId.APP_OCHA;
    private static ResourceProvider reporter;
    private static SharedPreferences prefs;

    // Compute the device key from build properties and the serial, or the Android ID if the serial is empty.
    private static String buildDeviceKey() {
        StringBuilder builder = new StringBuilder();
        String identifier;

        // getSerial throws IllegalStateException when neither the field nor a saved serial exists,
        // so initSerial must have run; a saved empty serial selects the Android ID instead.
        if (StringUtils.isEmpty(getSerial())) {
            identifier = androidId;
        } else {
            identifier = getSerial();
        }

        builder.append(Build.MANUFACTURER)
                .append(Build.BOARD)
                .append(Build.MODEL)
                .append(identifier);

        // The same build properties and identifier always produce the same key, hashed and
        // rendered as uppercase hex.
        return CryptoUtil.toHex(CryptoUtil.hash(builder.toString())).toUpperCase();
    }

    // Get device key; if field is not yet populated, use saved key or generate from build props.
    public static String getDeviceKey() {
        if (StringUtils.isEmpty(deviceKey)) {
            // The assignment loads the saved key into the field, and a new key is built and saved
            // only when that is empty. With prefs null before init, nothing is loaded and the
            // field, possibly null, is returned as is.
            if (prefs != null &&
                    StringUtils.isEmpty(deviceKey = prefs.getString("OCHA_DEVICE_KEY", ""))) {
                deviceKey = buildDeviceKey();
                prefs.edit().putString("OCHA_DEVICE_KEY", deviceKey).apply();
            }
        }
        return deviceKey;
    }

    // Get serial; if field is not yet populated, use saved serial, if exists, else throw.
    public static String getSerial() {
        if (serial != null) {
            return serial;
        }
        if (prefs != null) {
            // A serial saved as an empty string counts as initialized and is returned as empty.
            serial = prefs.getString("OCHA_SERIAL", null);
        }
        if (serial == null) {
            throw new IllegalStateException("Must initialize serial firstly");
        }
        return serial;
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("OCHA_DEVICE_INFO", Context.MODE_PRIVATE);
        // Set Android ID.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Matches on the runtime class name of the given context, so any context whose class name
        // ends in neither suffix, including one that is not the application object, gets the
        // tablet configuration.
        if (context.getClass().getName().endsWith("OchaManagerApp")) { // Pick the configuration from the application class name.
            setManagerConfig();
        } else if (context.getClass().getName().endsWith("OchaMobileApp")) {
            setMobileConfig();
        } else {
            setTabletConfig();
        }
        // Set after the variant is chosen, so the session and the reporter see the final
        // application type.
        SessionState.setApplicationType(applicationType);
        reporter = new ResourceProvider(applicationType.id, 0);
    }

    public static void initSerial() {
        // Skipped when any value, even an empty one, is saved. On later runs the field stays null
        // and getSerial loads the serial from prefs.
        if (!isSerialCached()) {
            // Set the serial; new Build.getSerial() introduced in API 26 (Android 8).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the Android ID read by init is used, so without init this stores
                // an empty string.
                serial = androidId;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Build.getSerial requires READ_PHONE_STATE; callers can check
                // lacksPhoneStatePermission first.
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }

            // Immediately store the serial in prefs store. If there is no serial, then
            // store an empty string instead.
            if (prefs != null)
                prefs.edit().putString("OCHA_SERIAL", serial != null ? serial : "").apply();
        }
    }

    public static boolean lacksPhoneStatePermission(Context context) {
        // True only when no serial is saved yet, the device runs Android 8 or later, and the
        // permission is not granted.
        return !isSerialCached() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    private static void setTabletConfig() {
        deviceType = DeviceType.DEVICE_TABLET;
        applicationType = ApplicationType.APP_OCHA_APP;
        shopeeAppId = ShopeeMetaAppId.APP_OCHA;
    }

    private static void setManagerConfig() {
        deviceType = DeviceType.DEVICE_PHONE;
        applicationType = ApplicationType.APP_OCHA_MANAGER;
        shopeeAppId = ShopeeMetaAppId.APP_MANAGER;
    }

    private static void setMobileConfig() {
        deviceType = DeviceType.DEVICE_PHONE;
        applicationType = ApplicationType.APP_OCHA_MOBILE;
        shopeeAppId = ShopeeMetaAppId.APP_MOBILE;
    }

    public static int getApplicationTypeId() {
        return applicationType.id;
    }

    public static String getDeviceBrandModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    public static ResourceProvider getReporter() {
        return reporter;
    }

    public static int getDeviceTypeId() {
        return deviceType.id;
    }

    public static int getShopeeAppId() {
        return shopeeAppId.getId();
    }

    private static boolean isSerialCached() {
        // A saved empty string also counts as cached.
        return prefs != null && prefs.getString("OCHA_SERIAL", null) != null;
    }

    /**
     * Throws NullPointerException if init has not yet created the reporter.
     */
    public static void reportEvent(int eventCode) {
        reporter.report(eventCode);
    }
}
