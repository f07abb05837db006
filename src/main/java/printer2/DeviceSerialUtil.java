/*
 * Reads the device serial number by API level: on R and above it reads a vendor system property
 * and below O the generic one, in both cases by reflection on the hidden SystemProperties.get,
 * while O through the level below R uses Build.getSerial. Any exception is logged and the
 * empty-string default is returned, so callers get an empty string rather than an exception.
 */
package printer2;

import app.common.Logger2;
import android.os.Build;

import java.lang.reflect.Method;

public class DeviceSerialUtil {
    public static String getSerialNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String serial = "";
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method;
                // The property name is passed to invoke; the class object is passed as the
                // receiver, which a static method ignores.
                method = clazz.getMethod("get", new Class[]{String.class});
                serial = (String) method.invoke(clazz, "ro.sunmi.serial");
            } catch (Exception e) {
                Logger2.INSTANCE.errorFormat("SunmiUtil", "get sunmi sn error. msg=" + e.getMessage());
            }
            return serial;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String sn = "";
            try {
                // Build.getSerial needs the phone-state permission, so a denial lands in the catch
                // and returns empty.
                sn = Build.getSerial();
            } catch (Exception e) {
                Logger2.INSTANCE.errorFormat("SunmiUtil", "get sunmi sn error. msg=" + e.getMessage());
            }
            return sn;
        } else {
            String serial = "";
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", new Class[]{String.class});
                serial = (String) method.invoke(clazz, "ro.serialno");
            } catch (Exception e) {
                Logger2.INSTANCE.errorFormat("SunmiUtil", "get sunmi sn error. msg=" + e.getMessage());
            }
            return serial;
        }
    }
}
