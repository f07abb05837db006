/*
 * Connects network monitoring to an OkHttp client. createClient returns an HttpClientConfig
 * holding an EventListener factory and an interceptor, and both are given the same
 * NetProcessManager, so they see the same per-call records. clear registers an OkHttpAdapter
 * implementation by class name and requires the locator to yield at least one. It then adds two
 * menu actions to the Collector, and each click looks the Collector up again to open its history
 * or error view.
 */
package com.renbelia.android.okhttp3

import android.view.View
import app.network.client.ClientFactory
import app.network.client.HttpClientConfig
import com.renbelia.android.okhttp3.process.NetProcessInterceptor
import com.renbelia.android.okhttp3.process.NetProcessManager
import com.dalveren.hamster.net.code.JsonReturnCodeParser
import app.core.AppGlobals
import adapter.OkHttpAdapter
import app.service.loader.ServiceLoader
import app.common.Logger2
import netevent.EventListenerFactory
import app.dalnevia.IntParser
import app.dalnevia.PairSplitter
import okhttp3.EventListener
import okhttp3.Interceptor
import service.ModuleAnnotation
import spear.service.ServiceLocator
import app.sync.contract.SyncSource
import app.ui.ActionItem
import app.ui.Collector

@ModuleAnnotation
class OkHttpModule : ClientFactory, SyncSource {
    /**
     * One instance per module object, so every client config this module creates shares a single
     * record map.
     */
    private val processManager = NetProcessManager()

    /**
     * A null returnCodeParser falls back to JsonReturnCodeParser in createInterceptor, while
     * pairSplitter reaches the listener factory as given, possibly null.
     */
    override fun createClient(
        returnCodeParser: IntParser?, pairSplitter: PairSplitter?
    ): HttpClientConfig {
        return HttpClientConfig(createEventListenerFactory(pairSplitter), createInterceptor(returnCodeParser))
    }

    override fun clear() {
        // The adapter implementation is registered by class name ahead of the locator query on the
        // next statement.
        ServiceLoader.registerService(
            OkHttpAdapter::class.java,
            "com.dalveren.hamster.okhttp.monitor.OkHttpAdapter"
        )
        val list: List<OkHttpAdapter>? = ServiceLocator.getServices(OkHttpAdapter::class.java)
        // Zero implementations aborts with an exception. More than one only logs the count and
        // continues, leaving the choice of instance to the locator.
        if (list.isNullOrEmpty()) {
            throw RuntimeException("none impl for IOkHttpAdapter")
        } else if (list.size > 1) {
            Logger2.warn("too much impl for IOkHttpAdapter[" + list.size + "]")
        }

        // A missing Collector throws, so clear has to run after that service is available.
        val collector = ServiceLocator.getService(Collector::class.java)
                ?: throw RuntimeException("get " + Collector::class.java.name + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
        // The provider object itself is passed, so its list is built each time it is invoked, not
        // here.
        collector.addMenuItems(MenuItemsProvider)
    }

    private fun createEventListenerFactory(pairSplitter: PairSplitter?): EventListener.Factory {
        return EventListenerFactory(processManager, pairSplitter)
    }

    private fun createInterceptor(returnCodeParser: IntParser?): Interceptor {
        return NetProcessInterceptor(processManager, returnCodeParser ?: JsonReturnCodeParser())
    }

    /**
     * Each invocation creates a new two-entry list but reuses the same listener singletons.
     */
    object MenuItemsProvider : () -> List<ActionItem> {
        override fun invoke(): List<ActionItem> {
            return listOf(
                ActionItem("show http history", HistoryClickListener),
                ActionItem("show http error", ErrorClickListener),
            )
        }

        object HistoryClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                // The Collector is resolved at click time rather than captured, so a click before
                // it is available throws.
                val collector = ServiceLocator.getService(Collector::class.java)
                        ?: throw RuntimeException("get " + Collector::class.java.name + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
                // Uses the context from AppGlobals, not the clicked view's.
                collector.showHistory(AppGlobals.context)
            }
        }

        object ErrorClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                val collector = ServiceLocator.getService(Collector::class.java)
                        ?: throw RuntimeException("get " + Collector::class.java.name + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
                collector.showErrors(AppGlobals.context)
            }
        }
    }
}
