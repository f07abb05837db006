package com.ixtefen.android.ocha.framework.monitor.network.urlsplitter

/**
 * Removes query parameters from an incoming URL string.
 */
internal class QueryStripper {

    /**
     * Cuts at the first '?', so "/a/1?b=2" gives "/a/1"; a URL with no '?' comes back unchanged.
     */
    fun stripQuery(urlWithParams: String): String {
        val queryIndex = urlWithParams.indexOf("?")
        return if (queryIndex >= 0) {
            urlWithParams.substring(0, queryIndex)
        } else {
            urlWithParams
        }
    }
}
