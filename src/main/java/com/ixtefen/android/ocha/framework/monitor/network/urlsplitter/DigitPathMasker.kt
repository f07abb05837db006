/*
 * Replaces all-digit path segments with "-" in two regex passes: first a trailing number, then
 * numbers enclosed by slashes.
 */
package com.ixtefen.android.ocha.framework.monitor.network.urlsplitter

import java.util.regex.Pattern
import util.unsafeLazy

/**
 * Masks numeric path segments with a lightweight placeholder.
 */
internal class DigitPathMasker {

    private val trailingPattern by unsafeLazy { Pattern.compile("/(\\d+$)|(\\d+\\?)") }
    private val segmentPattern by unsafeLazy { Pattern.compile("/(\\d+)/") }

    fun maskDigits(urlWithParams: String): String {
        var processed = trailingPattern.matcher(urlWithParams).replaceAll("/-")
        // Example: "/a/12/b/34" becomes "/a/12/b/-" after the first pass, then "/a/-/b/-" after
        // this one.
        processed = segmentPattern.matcher(processed).replaceAll("/-/")
        return processed
    }
}
