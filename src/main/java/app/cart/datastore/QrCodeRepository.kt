package app.cart.datastore

import app.common.NetworkUtils2
import cart.CartClientId
import cart.QrCodeResponse
import com.ixtefen.android.ocha.framework.service.cart.ExtensionService
import rx.Observable

class QrCodeRepository(private val mExtensionService: ExtensionService) {

  fun fetchQrCode(clientId: String?): Observable<QrCodeResponse> {
    // The client id, which may be null, is wrapped as the request body. The raw service response
    // then goes through NetworkUtils2.withAuthRetry.
    val requestData = CartClientId(clientId)
    return NetworkUtils2.withAuthRetry(mExtensionService.getQrCodeUrl(requestData))
  }
}
