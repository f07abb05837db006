/*
 * Reports whether ServiceLocator already holds a service for an interface.
 */
package app.service.loader

import spear.service.ServiceLocator

object ModuleCheck {

    fun isSupportedModule(moduleInterface: Class<*>): Boolean =
            ServiceLocator.hasService(moduleInterface)
}
