/*
 * Offers a Java-static handleIntent entry point that takes an activity and a nullable intent.
 */
package app.common

import android.app.Activity
import android.content.Intent

object IntentHelper {
    @JvmStatic
    fun handleIntent(context: Activity, intent: Intent?) {}
}
