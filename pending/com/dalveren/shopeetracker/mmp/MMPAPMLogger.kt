/*
 * Measures how long Google referrer and AppsFlyer property queries take, and reports each duration
 * once to the performance tracker. Start times come from SystemClock.elapsedRealtime, and 0 means
 * not yet recorded, so only the first record call for each kind counts. If a log call comes before
 * its start was recorded, the cost equals the whole elapsedRealtime value. Each report carries
 * whether the app is in the foreground and the first non-empty retry data, stored as JSON.
 */
package com.dalveren.shopeetracker.mmp

import analytics.MMPRecordData
import android.os.SystemClock
import com.dalveren.monitor.network.model.ExceptionSubtypeEnum
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.utils.GsonUtils

class MMPAPMLogger() {

    private var retryData: String = ""

    private var queryGoogleReferrerStartTime = 0L

    private var queryAFReferrerStartTime = 0L

    private var hasSendGoogle = false
    private var hasSendAFProps = false

    /**
     * The isMapped flag is passed only in the AppsFlyer report; the Google report leaves it out.
     */
    fun logAFPropsCostTime(isMapped: Boolean) {
        if (hasSendAFProps) return
        val finishTime = SystemClock.elapsedRealtime()
        val cost = finishTime - queryAFReferrerStartTime
        val type = ExceptionSubtypeEnum.QueryAFProps.value
        val performanceData = MMPRecordData(ShopeeTracker.instance.isForeground, cost, this.retryData, type, isMapped)
        TrackerFactory.performance.report(performanceData)
        hasSendAFProps = true
    }

    fun logGoogleCostTime() {
        if (hasSendGoogle) return
        val finishTime = SystemClock.elapsedRealtime()
        val cost = finishTime - queryGoogleReferrerStartTime
        val type = ExceptionSubtypeEnum.QueryGoogleReferrer.value
        val data =
            MMPRecordData(ShopeeTracker.instance.isForeground, cost, this.retryData, type)
        TrackerFactory.performance.report(data)
        hasSendGoogle = true
    }

    fun recordAFStartTime() {
        if (queryAFReferrerStartTime != 0L) return
        queryAFReferrerStartTime = SystemClock.elapsedRealtime()
    }

    fun recordGoogleStartTime() {
        if (queryGoogleReferrerStartTime != 0L) return
        queryGoogleReferrerStartTime = SystemClock.elapsedRealtime()
    }

    fun recordRetryData(data: Map<String, Any>) {
        // Keeps the first recorded value; an empty map may serialize to non-empty JSON, which also
        // blocks later records.
        if (this.retryData.isNotEmpty()) return
        this.retryData = GsonUtils.toJson(data, false)
    }
}
