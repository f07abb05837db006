/*
 * Ends the phone-number update flow. The new-number screen returns a success result to its caller
 * and then finishes.
 */
package com.ixtefen.android.ocha.presentation.view.setting.view

import android.app.Activity

/**
 * Where the phone setup screens go once a step is done.
 */
object SettingNavigator {

    /**
     * The new number is saved: this screen closes with RESULT_OK, which also closes the screen
     * that verified the current number and started it for a result.
     */
    fun navigateAfterPhoneUpdate(activity: Activity) {
        // The result is set before finish so the caller receives RESULT_OK rather than the
        // default.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
