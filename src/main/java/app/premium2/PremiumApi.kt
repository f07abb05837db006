/*
 * Wraps two premium service calls: it builds each request object and passes the resulting
 * Observable through NetworkUtils2.withAuthRetry.
 */
package app.premium2

import app.chain.ChainShopStatus
import app.common.NetworkUtils2
import com.ixtefen.android.ocha.framework.service.premium.PremiumService
import rx.Observable
import subscription.SubscriptionData
import subscription.SubscriptionVersionRequest
import subscription.SubscriptionUsageData
import subscription.SubscriptionUsageRequest

class PremiumApi(private val premiumService: PremiumService) {

    /**
     * SubscriptionRepository passes its cached subscription version here, or 0 when nothing is
     * cached.
     */
    fun fetchSubscriptionInfo(version: Long): Observable<SubscriptionData> {
        return NetworkUtils2.withAuthRetry(premiumService
                .getSubscriptionInfo(SubscriptionVersionRequest(version)))
    }

    fun updateSubscriptionUsage(subscriptionUsage: ChainShopStatus): Observable<SubscriptionUsageData> {
        return NetworkUtils2.withAuthRetry(premiumService
                .updateSubscriptionUsage(SubscriptionUsageRequest(subscriptionUsage)))
    }
}
