/*
 * Calls SubscriptionService endpoints and returns each payload. The three load calls send a new
 * default request through NetworkUtils2.withAuthRetry and map the response to its inner data.
 * loginVerify sends the caller's request through withNetworkRetry and returns the service result
 * unchanged.
 */
package app.subscription2

import app.common.NetworkUtils2
import app.subscription.CartStatus
import app.subscription.ImsDeviceData
import app.subscription.LoginRequest
import app.subscription.SubscriptionV2Change
import app.subscription.SubscriptionV2Data
import app.subscription3.HardwareRentalRequest
import app.subscription3.RentalHardwareResponse
import app.subscription3.SubscriptionLogRequest
import app.subscription3.SubscriptionLogResponse
import app.subscription3.SubscriptionRequest
import app.subscription3.SubscriptionResponse
import com.ixtefen.android.ocha.framework.service.appcharge.SubscriptionService
import rx.Observable

/**
 * Remote call-shape wrapper for subscription/hardware APIs.
 */
class SubscriptionClient(
  private val service: SubscriptionService
) {

  /**
   * The map runs after the retry wrapper, so it sees only the response that comes out of it.
   */
  fun loadHardwareRental(): Observable<ImsDeviceData> {
    return NetworkUtils2.withAuthRetry(service.loadHardwareRental(HardwareRentalRequest()))
      .map { resp -> markRentalActive(resp) }
  }

  fun loadSubscription(): Observable<SubscriptionV2Data> {
    return NetworkUtils2.withAuthRetry(service.loadSubscription(SubscriptionRequest()))
      .map { resp -> extractSubscription(resp) }
  }

  fun loadSubscriptionLogs(): Observable<List<SubscriptionV2Change>> {
    return NetworkUtils2.withAuthRetry(service.loadSubscriptionLogs(SubscriptionLogRequest()))
      .map { resp -> extractSubscriptionLogs(resp) }
  }

  /**
   * No mapping is applied, so callers get the CartStatus that the service emits.
   */
  fun loginVerify(request: LoginRequest): Observable<CartStatus> {
    return NetworkUtils2.withNetworkRetry(service.loginVerify(request))
  }

  /**
   * setSuccess(true) overwrites whatever success value came in the response, so every device that
   * loadHardwareRental emits is marked successful.
   */
  private fun markRentalActive(resp: RentalHardwareResponse): ImsDeviceData {
    resp.rentalHardware.setSuccess(true)
    return resp.rentalHardware
  }

  private fun extractSubscription(resp: SubscriptionResponse): SubscriptionV2Data = resp.subscription

  private fun extractSubscriptionLogs(resp: SubscriptionLogResponse): List<SubscriptionV2Change> = resp.subscriptionLogs
}
