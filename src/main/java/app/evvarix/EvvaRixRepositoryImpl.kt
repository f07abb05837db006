/*
 * Serves ReportApi by delegating to a ReportSummaryApi, filling in session details for
 * acknowledgements and trimming each summary response down to its evvaRixList.
 */
package app.evvarix

import app.report.SessionState
import app.report2.ReportApi
import app.report2.ReportSummaryApi
import evvarix.EvvaRixCheckResponseModel
import evvarix.EvvaRixModel
import rx.Observable

class EvvaRixRepositoryImpl(
    private val remoteDataSource: ReportSummaryApi
) : ReportApi {

    companion object {
        /**
         * Yields null when either the response or its list is null, and the map in getReportList
         * then emits that null.
         */
        private fun extractNotificationList(responseModel: EvvaRixCheckResponseModel?): List<EvvaRixModel>? {
            return responseModel?.evvaRixList
        }
    }

    /**
     * The application type id and user id are read from SessionState on every call, not once at
     * construction.
     */
    override fun getReport(popUpNotificationId: Int): Observable<Any> {
        return remoteDataSource.getReportData(
            SessionState.getApplicationType().id,
            popUpNotificationId,
            SessionState.getUserId()
        )
    }

    override fun getReportList(): Observable<List<EvvaRixModel>?> {
        return remoteDataSource.getSummary().map { responseModel ->
            extractNotificationList(responseModel)
        }
    }
}
