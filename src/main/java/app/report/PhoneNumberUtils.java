/*
 * Normalizes and validates phone numbers for one current country code, which is 66, 84 or 65 and
 * starts at 66.
 */
package app.report;

import java.util.Locale;
import java.util.regex.Pattern;

public class PhoneNumberUtils {

    private static final int[] supportedCountryCodes = new int[]{66, 84, 65};
    public static int countryCode = 66;

    /**
     * A number starting with 00 is kept and a leading + is dropped, so "+66812345678" gives
     * "66812345678". A local 0 number of allowed length (10 for 66, 10 or 11 for 84) gets the code
     * in place of its 0: "0812345678" gives "66812345678" under 66. Anything else, and every code
     * 65 number, comes back unchanged.
     */
    public static String normalizePhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            if (phone.startsWith("00")) return phone;
            if (phone.startsWith("+")) {
                return phone.substring(1);
            } else if (countryCode == 66 && phone.startsWith("0")) {
                if (phone.length() == 10) return countryCode + phone.substring(1);
            } else if (countryCode == 84 && phone.startsWith("0")) {
                if (phone.length() == 10 || phone.length() == 11) return countryCode + phone.substring(1);
            }
        }
        return phone;
    }

    private static String getPhonePattern() {
        // Code 65 has no pattern of its own and uses the 66 one; both accept 65 numbers with or
        // without a plus.
        if (countryCode == 66) return String.format(Locale.US, "^([+]?66[1-9][0-9]{8})|([+]?65[0-9]{8})|(0[1-9][0-9]{8})$");
        if (countryCode == 84) return String.format(Locale.US, "^([+]?84[1-9][0-9]{8,9})|([+]?65[0-9]{8})|(0[1-9][0-9]{8,9})$");
        return String.format(Locale.US, "^([+]?66[1-9][0-9]{8})|([+]?65[0-9]{8})|(0[1-9][0-9]{8})$");
    }

    public static boolean isValidPhone(String phone) {
        try {
            Pattern p = Pattern.compile(getPhonePattern());
            if(StringUtils.isEmpty(phone)) return false;
            return p.matcher(phone).matches();
        } catch (Exception ex) {
            // If the pattern fails to compile, any non-empty input is accepted.
            return !StringUtils.isEmpty(phone);
        }
    }

    public static void setCountryCode(int countryCode) {
        // An unsupported code leaves the current code as it is.
        for (int code : supportedCountryCodes) {
            if (code == countryCode) {
                PhoneNumberUtils.countryCode = countryCode;
                break;
            }
        }
    }
}
