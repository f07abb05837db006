package com.dalveren.hamster.base.apm.api.observer

/**
 * Each listener is a plain callback that receives the published value.
 */
class ObservableRegistry<T> : ListenerRegistry<(T) -> Unit>() {

    fun publish(value: T) {
        dispatch { this(value) }
    }

}
