package com.dalveren.hamster.base.apm.task

import app.core.AppGlobals

object TaskNameFilter {

    /**
     * A null disabled list blocks nothing, but tasks are also blocked whenever the app is globally
     * disabled.
     */
    fun isAllowed(name: String) = AppGlobals.isEnabled() && (AppGlobals.settings.disableTaskName?.contains(name) != true)

}
