/*
 * Wraps the subscription data under the subscription key. Equality and hash delegate to
 * SubscriptionV2Data, which does not override equals, so two events match only when they hold the
 * same instance or both hold null.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class SubscriptionV2UpdatedEvent {

    @SerializedName("subscription")
    var subscription: SubscriptionV2Data? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionV2UpdatedEvent) return false

        if (subscription != other.subscription) return false
        return true
    }

    override fun hashCode(): Int {
        return subscription?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SubscriptionV2UpdatedEvent(subscriptionV2Data=$subscription)"
    }
}
