package com.ixtefen.android.ocha.framework.monitor.network

import app.network.AppLogger
import app.network.DeliveryCallbacks
import okhttp3.Call
import okhttp3.EventListener
import util.unsafeLazy

object NetworkMonitor {

    @JvmStatic
    val registry: ReporterRegistry by unsafeLazy { ReporterRegistry }

    @JvmStatic
    val listenerFactory: EventListener.Factory by unsafeLazy {
        // Every call gets a fresh listener, because DalneViaEventListener keeps per-call state
        // in its fields.
        EventListener.Factory { call -> createListener(call) }
    }

    @JvmStatic
    fun setLogger(logger: DeliveryCallbacks) {
        AppLogger.setSink(logger)
    }

    private fun createListener(call: Call): EventListener =
        DalneViaEventListener()
}
