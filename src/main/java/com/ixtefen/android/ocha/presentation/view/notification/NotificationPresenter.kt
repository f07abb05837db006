/*
 * Loads pages of announcements through injected tasks and hands them to NotificationView. A null
 * anchor replaces the shown list, and a given announcement appends the next page after it.
 * markAllNotificationsRead only starts the read-all task. Both tasks must be injected before
 * either method is called, and unsubscribe2 stops both.
 */
package com.ixtefen.android.ocha.presentation.view.notification

import app.announcement.Announcement
import app.common.NetworkUtils2
import app.common.Logger2
import app.mvp.BasePresenter
import app.notification.LoadNotificationListTask
import app.notification.SetReadAllNotificationTask
import app.util.Pair2
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import javax.inject.Inject
import rx.Subscriber

class NotificationPresenter(view: NotificationView) : BasePresenter<NotificationView>(view) {

    @Inject
    lateinit var mLoadOcNotificationListFromNetworkTask: LoadNotificationListTask

    @Inject
    lateinit var mSetReadAllNotificationTask: SetReadAllNotificationTask

    override fun unsubscribe2() {
        super.unsubscribe2()
        // Both tasks are cancelled here, in addition to the base presenter's own cleanup.
        mLoadOcNotificationListFromNetworkTask.unsubscribe()
        mSetReadAllNotificationTask.unsubscribe()
    }

    fun loadNotifications(lastNotification: Announcement?) {
        view.setInProgress(true)
        mLoadOcNotificationListFromNetworkTask.setLastNotification(lastNotification)
        // Every request asks for 20 items and forces a reload.
        mLoadOcNotificationListFromNetworkTask.setPageSize(20)
        mLoadOcNotificationListFromNetworkTask.setForceReload(true)
        mLoadOcNotificationListFromNetworkTask.executeWithUnsubscribe(object : Subscriber<Pair2<List<Announcement?>, Boolean>?>() {
            override fun onCompleted() {}
            // On error the progress indicator is cleared and the error is logged, but the list
            // stays as it was.
            override fun onError(e: Throwable) {
                view.setInProgress(false)
                Logger2.e(e)
            }

            override fun onNext(pair2: Pair2<List<Announcement?>, Boolean>?) {
                view.setInProgress(false)
                // The network is checked only after a result arrives. When offline, a dialog is
                // shown and the result is dropped.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    DialogHelper2.showOkDialog(view.context, R.string.oc_error_network)
                    return
                }
                if (pair2 != null) {
                    if (lastNotification == null) {
                        // The page is in first, and the Boolean in second is passed unchanged to
                        // the view.
                        view.showNotifications(pair2.first, pair2.second!!)
                    } else {
                        view.appendNotifications(pair2.first, pair2.second!!)
                    }
                }
            }
        }, true)
    }

    fun markAllNotificationsRead() {
        // Starts the read-all task without a subscriber, so nothing in this class reacts to its
        // outcome.
        mSetReadAllNotificationTask.start()
    }
}
