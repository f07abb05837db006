/*
 * Derives each sender's endpoint from the tracking URL with plain string replacements chosen by
 * event type. Types with no case, such as 6, get the URL unchanged.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

object URLConvert {
    // Maps the tracking url to the endpoint of the given event type
    fun handler(url: String, type: Int) : String {
        return when(type) {
            7 -> {
                // String.replace swaps every occurrence, and a URL without "ubt." comes back
                // unchanged.
                url.replace("ubt.","ubta.")
            }
            3 -> {
                url.replace("ubt.","apm.")
            }
            4 -> {
                url.replace("ubt.","dp.")
            }
            // Affiliate traffic
            8 -> {
                url.replace("/event_batch","/tss/affiliate/event_batch")
            }
            9 -> {
                url.replace("/event_batch","/tss/install/event_batch")
            }
            10 -> {
                // Type 10 combines the install path of type 9 with the host swap of type 7.
                url.replace("/event_batch","/tss/install/event_batch")
                    .replace("ubt.","ubta.")
            }
            11 -> {
                url.replace("/event_batch","/sac/event_batch").replace("ubt.","ubta.")
            }
            12 -> {
                // Only "/v4/event_batch" is matched, so a URL with another version segment is not
                // rewritten for type 12.
                url.replace("/v4/event_batch","/burst/v4/event_batch")
            }
            13 -> {
                url.replace("ubt.", "dp.")
                    .replace("/v4/event_batch", "/v4/profile/event_batch")
            }
            else -> {
                url
            }
        }
    }
}
