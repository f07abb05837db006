/*
 * Spells a BigDecimal amount in Thai words as baht and satang by splitting it into whole and
 * fractional parts and converting each part through a digit table indexed by digit and place.
 */
package app.report;

import java.math.BigDecimal;

public class ThaiBahtText {

    /**
     * The row is the digit and the column is the place: column 0 is the standalone form used below
     * ten, columns 1 to 7 run from units up to millions, and the zero row adds nothing in place
     * columns.
     */
    private static final String[][] DIGITS = new String[][]{
        {"ศูนย์", "", "", "", "", "", "", ""},
        {"หนึ่ง", "เอ็ด", "สิบ", "หนึ่งร้อย", "หนึ่งพัน", "หนึ่งหมื่น", "หนึ่งแสน", "หนึ่งล้าน"},
        {"สอง", "สอง", "ยี่สิบ", "สองร้อย", "สองพัน", "สองหมื่น", "สองแสน", "สองล้าน"},
        {"สาม", "สาม", "สามสิบ", "สามร้อย", "สามพัน", "สามหมื่น", "สามแสน", "สามล้าน"},
        {"สี่", "สี่", "สี่สิบ", "สี่ร้อย", "สี่พัน", "สี่หมื่น", "สี่แสน", "สี่ล้าน"},
        {"ห้า", "ห้า", "ห้าสิบ", "ห้าร้อย", "ห้าพัน", "ห้าหมื่น", "ห้าแสน", "ห้าล้าน"},
        {"หก", "หก", "หกสิบ", "หกร้อย", "หกพัน", "หกหมื่น", "หกแสน", "หกล้าน"},
        {"เจ็ด", "เจ็ด", "เจ็ดสิบ", "เจ็ดร้อย", "เจ็ดพัน", "เจ็ดหมื่น", "เจ็ดแสน", "เจ็ดล้าน"},
        {"แปด", "แปด", "แปดสิบ", "แปดร้อย", "แปดพัน", "แปดหมื่น", "แปดแสน", "แปดล้าน"},
        {"เก้า", "เก้า", "เก้าสิบ", "เก้าร้อย", "เก้าพัน", "เก้าหมื่น", "เก้าแสน", "เก้าล้าน"},
    };

    public static String toThaiBahtText(BigDecimal number) {
        BigDecimal base = number.remainder(new BigDecimal("1"));
        String baht = numberToThaiWords(number.intValue());
        // compareTo ignores scale, so 5.00 is treated as a whole amount, just like 5.
        if (base.compareTo(BigDecimal.ZERO) == 0) {
            return baht + "บาทถ้วน";
        } else {
            // The satang count is the remainder in hundredths of a baht. For example, 0.25
            // gives 25 and 0.5 gives 50. Further decimals are truncated.
            int precision = 2;
            if (precision > 7) {
                precision = 7;
            }
            int base1 = (int) Math.pow(10, precision);
            int satang = base.multiply(new BigDecimal(base1)).intValue();
            return baht + "บาท" + numberToThaiWords(satang) + "สตางค์";
        }
    }

    /**
     * Returns empty text for negative values or 9999999 and above; otherwise it builds the words
     * from the lowest digit up, putting each one in front. For example, 21 takes DIGITS[1][1] and
     * then DIGITS[2][2].
     */
    private static String numberToThaiWords(int number) {
        String result = "";
        if (number >= 9999999 || number < 0) {
            return result;
        }

        if (number < 10) {
            return DIGITS[number][0];
        }

        int i = 1;
        while (number > 0) {
            int digit = number % 10;
            String text = DIGITS[digit][i];
            result = String.format("%s%s", text, result);
            number /= 10;
            i++;
        }
        return result;
    }

}
