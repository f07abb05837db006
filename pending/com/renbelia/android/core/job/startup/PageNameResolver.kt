/*
 * Maps an activity to an (isSplash, pageName) pair, which StartupTask caches per activity. Only
 * PageTitle activities count as splash, and an empty title falls back to the class's simple name.
 */
package com.renbelia.android.core.job.startup

import android.app.Activity
import startupapi.PageNameProvider
import startupapi.PageTitle
import startupapi.PageTitleCompat

class PageNameResolver : PageNameProvider {
    override fun resolvePageName(activity: Activity): Pair<Boolean, String> {
        val isSplash = activity is PageTitle
        var pageName = when (activity) {
            is PageTitle -> activity.pageTitle()
            is PageTitleCompat -> activity.pageTitle()
            else -> ""
        }

        // An activity implementing neither interface gets, for example, its class simple name as
        // its page name.
        if (pageName.isEmpty()) {
            pageName = activity.javaClass.simpleName
        }

        return isSplash to pageName
    }
}
