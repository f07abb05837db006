// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.model

import com.dalveren.shopeetracker.ShopeeTracker

/**
 * One tracked user action: its id, its format type and its data as JSON. [log] hands it to the
 * tracker, which keeps and logs it.
 */
abstract class UserAction(val id: Long) {

    /**
     * May return null; ShopeeTracker.record logs the value as given.
     */
    abstract fun getActionData(): String?

    abstract val type: Int

    fun log() {
        // Before initialize the action is dropped quietly, instead of letting getInstance throw.
        if (ShopeeTracker.isInitialized()) {
            // record then applies the enabled check and the 500-action cap.
            ShopeeTracker.getInstance().record(this)
        }
    }
}
