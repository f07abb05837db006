/*
 * Process-wide number settings held in static fields: decimal places start at 2 and are read by
 * RoundingUtils, and the currency code starts empty.
 */
package app.report;

public class DecimalConfig {

  private static int decimalPlaces = 2;
  private static String currencyCode = "";

  public static int getDecimalPlaces() {
    return decimalPlaces;
  }

  public static String getCurrencyCode() {
    return currencyCode;
  }

  public static void setDecimalPlaces(int decimalPlaces) {
    DecimalConfig.decimalPlaces = decimalPlaces;
  }

  public static void setCurrencyCode(String currencyCode) {
    DecimalConfig.currencyCode = currencyCode;
  }
}
