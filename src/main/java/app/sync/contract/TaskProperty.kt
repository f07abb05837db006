/*
 * Holds a task's name and dispatch type, both fixed at construction.
 */
package app.sync.contract

import com.dalveren.hamster.base.apm.api.module.DispatchType

class TaskProperty(name: String, dispatchType: DispatchType) {
    val name = name
    val dispatchType = dispatchType
}
