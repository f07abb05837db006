/*
 * Wraps the free trial data found under the free_trial key. Equality and hash delegate to
 * FreeTrialData, so two events match when their data are equal or both are null.
 */
package app.subscription

import com.google.gson.annotations.SerializedName

class FreeTrialUpdatedEvent {

    @field:SerializedName("free_trial")
    var freeTrialData: FreeTrialData? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FreeTrialUpdatedEvent) return false

        if (freeTrialData != other.freeTrialData) return false
        return true
    }

    override fun hashCode(): Int {
        return freeTrialData?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FreeTrialUpdatedEvent(freeTrialData=$freeTrialData)"
    }
}
