/*
 * Reads the semicolon-terminated S:, P:, T: and H: fields of a WIFI: string into a
 * WifiParsedResult.
 */
package com.google.zxing.result;

import com.google.zxing.Result;

/**
 * Parses a WIFI configuration string. Strings are of the form "WIFI:T:[networktype];S:mynetwork;P:mypass;H:[true|false];;"
 */
public final class WifiResultParser extends ResultParser {

  @Override
  public WifiParsedResult parse(Result result) {
    String rawText = getMassagedText(result);
    if (!rawText.startsWith("WIFI:")) {
      return null;
    }

    String ssid = matchSinglePrefixedField("S:", rawText, ';', false);
    // A missing or empty network name rejects the whole string.
    if (ssid == null || ssid.isEmpty()) {
      return null;
    }
    String pass = matchSinglePrefixedField("P:", rawText, ';', false);
    String type = matchSinglePrefixedField("T:", rawText, ';', false);
    // Without a T: field the network type defaults to nopass, while the password may stay null.
    if (type == null) {
      type = "nopass";
    }
    // Boolean.parseBoolean returns true only for a case-insensitive "true", so a missing H: field
    // (null) means the network is not hidden.
    boolean hidden = Boolean.parseBoolean(matchSinglePrefixedField("H:", rawText, ';', false));
    return new WifiParsedResult(type, ssid, pass, hidden);
  }
}
