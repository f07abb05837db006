/*
 * Turns scanned text with a urlto: or URLTO: prefix into a URIParsedResult that carries the URL
 * and an optional title.
 */
package com.google.zxing.result;

import com.google.zxing.Result;

/**
 * Parses a "URLTO" result, which is of the form "urlto:[title]:[url]".
 */
public final class URLTOResultParser extends ResultParser {

  @Override
  public URIParsedResult parse(Result result) {
    String rawText = getMassagedText(result);
    if (!rawText.startsWith("urlto:") && !rawText.startsWith("URLTO:")) {
      return null;
    }
    // Searches from index 6, just past the prefix, for the colon that ends the title; if there is
    // no such colon, the text is rejected.
    int titleStart = rawText.indexOf(':', 6);
    if (titleStart < 0) {
      return null;
    }
    String title = titleStart > 6 ? rawText.substring(6, titleStart) : null;
    String uri = rawText.substring(titleStart + 1);
    return new URIParsedResult(uri, title);
  }

}
