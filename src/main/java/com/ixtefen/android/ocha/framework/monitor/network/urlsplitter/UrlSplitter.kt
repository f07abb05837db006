/*
 * Turns a URL into a path template by cutting the query at the first "?" and then masking numeric
 * path segments, so the masker never sees a query.
 */
package com.ixtefen.android.ocha.framework.monitor.network.urlsplitter

import app.network.AppLogger
import util.unsafeLazy

class UrlSplitter {

    private val masker by unsafeLazy { DigitPathMasker() }
    private val stripper by unsafeLazy { QueryStripper() }

    companion object

    fun safelySplitUrl(originalUrl: String): String {
        return try {
            splitUrl(originalUrl)
        } catch (ex: Throwable) {
            // Any Throwable, errors included, is logged, and the unchanged input is returned.
            AppLogger.error("UrlSplitter") { "safelySplitUrl, $ex" }
            originalUrl
        }
    }

    fun splitUrl(urlWithParams: String): String {
        return urlWithParams
            .let { original ->
                stripper.stripQuery(original)
            }
            .let { withoutQuery ->
                masker.maskDigits(withoutQuery)
            }
    }

}
