package com.dalveren.hamster.base.apm.api.log

/**
 * The value rises with verbosity, from OFF at 0 to VERBOSE at 5.
 */
enum class HamsterLogState(val value: Int) {
    OFF(0),

    ERROR(1),

    WARN(2),

    INFO(3),

    DEBUG(4),

    VERBOSE(5);

    companion object
}
