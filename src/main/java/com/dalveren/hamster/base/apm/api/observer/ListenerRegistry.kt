package com.dalveren.hamster.base.apm.api.observer

import java.util.concurrent.CopyOnWriteArrayList

open class ListenerRegistry<Listener> {

    /**
     * Copy-on-write lets dispatch iterate over a snapshot while other threads add listeners.
     */
    private val listeners by lazy { CopyOnWriteArrayList<Listener>() }

    fun dispatch(block: Listener.() -> Unit) {
        listeners.forEach { it.block() }
    }

    fun addListener(listener: Listener) {
        // Registering the same listener again is ignored, so each one is called at most once per
        // dispatch.
        listeners.addIfAbsent(listener)
    }

}
