package app.service.loader

import registry.ServiceLocator

object ModuleCheck {

    /**
     * Delegates to ServiceLocator; true means the interface is already handled there.
     */
    fun isSupportedModule(moduleInterface: Class<*>): Boolean =
            ServiceLocator.isSupported(moduleInterface)
}
