/*
 * Adapts EvvaRixService to the ReportSummaryApi contract: each method builds a request model,
 * passes the service's Observable through NetworkUtils2.withAuthRetry and returns the result.
 */
package app.evvarix

import app.common.NetworkUtils2
import app.report2.ReportSummaryApi
import com.ixtefen.android.ocha.framework.service.evvarix.EvvaRixService
import evvarix.EvvaRixAckRequestModel
import evvarix.EvvaRixCheckRequest
import evvarix.EvvaRixCheckResponseModel
import rx.Observable

class EvvaRixRemoteDataSourceImpl(private val evvaRixService: EvvaRixService) :
    ReportSummaryApi {
    /**
     * The three arguments go into EvvaRixAckRequestModel in the order received, and each emitted
     * response is cast up to Any to match the interface signature.
     */
    override fun getReportData(platformType: Int, popUpNotificationId: Int, shopId: Long): Observable<Any> {
        return NetworkUtils2.withAuthRetry(
            evvaRixService
                .uploadEvvaRixAckData(
                    EvvaRixAckRequestModel(
                        platformType,
                        popUpNotificationId,
                        shopId
                    )
                )
        ).map { it as Any }
    }

    /**
     * Sends an EvvaRixCheckRequest built with no arguments and returns the wrapped response type
     * unchanged.
     */
    override fun getSummary(): Observable<EvvaRixCheckResponseModel> {
        return NetworkUtils2.withAuthRetry(
            evvaRixService
                .getEvvaRixData(EvvaRixCheckRequest())
        )
    }
}
