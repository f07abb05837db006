/*
 * Serializable page context whose fields are copied into a TrackingEvent.
 */
package tracking

import java.io.Serializable

class TrackingPage(val pageType: String = "", val pageSection: String? = null, val targetType: String? = null) :
        Serializable
