package app.validation

import com.dalveren.validator.database.DateSorted
import com.dalveren.validator.database.ResultConfig

/**
 * Holds the current filter as global mutable state; buildQueryClause reads it on each query.
 */
object ValidationFilter {
    var pageType = ""
    var targetType = ""
    var operation = ""
    var pageSection = ""
    var trackerId = ""
    var positionId = ""
    var dateSorted = DateSorted.DESC
    var resultConfig: ResultConfig = ResultConfig.ALL

    /**
     * Restores the defaults: no text filters, newest first, all results.
     */
    fun reset() {
        pageType = ""
        targetType = ""
        operation = ""
        pageSection = ""
        trackerId = ""
        positionId = ""
        dateSorted = DateSorted.DESC
        resultConfig = ResultConfig.ALL
    }

    // Doubles single quotes so a filter value cannot end the LIKE literal
    private fun escape(value: String) = value.replace("'", "''")

    /**
     * Example: pageType "home" with defaults gives "WHERE page_type LIKE '%home%' AND isValid LIKE
     * '%…%' ORDER BY time …". Only the trailing isValid term is always present, so the clause
     * never ends in a dangling AND.
     */
    fun buildQueryClause(): String {
        var dateConfigClause = ""
        dateConfigClause += "ORDER BY time "
        dateConfigClause += dateSorted.description()

        // Setting pageType replaces this prefix instead of appending, so it must be tested first.
        var whereClause = "WHERE "
        if (pageType.isNotEmpty()) {
            whereClause = "WHERE page_type LIKE '%${escape(pageType)}%' AND "
        }
        if (pageSection.isNotEmpty()) {
            whereClause += "page_section LIKE '%${escape(pageSection)}%' AND  "
        }
        if (operation.isNotEmpty()) {
            whereClause += "operation LIKE '%${escape(operation)}%' AND  "
        }
        if (targetType.isNotEmpty()) {
            whereClause += "target_type LIKE '%${escape(targetType)}%' AND "
        }
        if (trackerId.isNotEmpty()) {
            whereClause += "tracker_id LIKE '%${escape(trackerId)}%' AND "
        }
        if (positionId.isNotEmpty()) {
            whereClause += "position_id LIKE '%${escape(positionId)}%' AND "
        }

        // Not passed through escape; it relies on the description text holding no single quote.
        whereClause += "isValid LIKE '%${resultConfig.description()}%' "

        return "$whereClause$dateConfigClause"
    }
}
