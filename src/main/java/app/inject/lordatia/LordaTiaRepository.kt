/*
 * Wraps LordaTiaService calls for in-app purchase products, purchase submission, rental status and
 * history, and printer paper products. Each call passes the token to the service as "tgs "
 * followed by the token.
 */
package app.inject.lordatia

import app.common.NetworkUtils2
import app.report.SessionState
import billing.model.AccountDetails
import billing.model.InAppPurchase
import billing.model.MallProduct
import billing.model.ProductListResponse
import billing.model.RecordsResponse
import com.ixtefen.android.ocha.framework.service.lordatia.LordaTiaService
import java.text.SimpleDateFormat
import java.util.Locale
import rx.Observable
import shop.InAppPurchaseRequest

class LordaTiaRepository(
    private val service: LordaTiaService
) {
    fun fetchIapProducts(token: String): Observable<List<MallProduct>> {
        // Emits only the products list from the response.
        return service.getItems("tgs $token")
            .map { response -> response.products }
    }
    
    fun requestInAppPurchase(token: String, requestData: InAppPurchase): Observable<Long> {
        val ownerMobile = SessionState.getOwnerMobileNumber()
        val request = InAppPurchaseRequest(
            ownerMobile,
            requestData.purchaseToken,
            requestData.purchaseId,
            requestData.productId
        )
        
        // Only this call and fetchPrinterPapers go through a NetworkUtils2 retry wrapper; the
        // rental calls return the service observable unchanged.
        return NetworkUtils2.withAuthRetry(service.sendInAppPurchase("tgs $token",  request))
            .map { response ->
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)
                formatter.parse(response.expiryTime).time / 1000
            }
    }
    
    fun fetchRentalStatus(code: String, id: Long, token: String): Observable<AccountDetails> {
        return service.getRentalStatus("tgs $token", code, id)
    }
    
    fun fetchRentalHistory(code: String, id: Long, token: String): Observable<RecordsResponse> {
        return service.getRentalHistory("tgs $token", code, id)
    }

    fun fetchPrinterPapers(token: String): Observable<ProductListResponse?> {
        return NetworkUtils2.withNetworkRetry(service.getPrinterPapers("tgs $token"))
    }
}
