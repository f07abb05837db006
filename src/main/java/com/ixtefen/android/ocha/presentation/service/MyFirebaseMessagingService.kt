/*
 * Handles incoming Firebase Cloud Messaging pushes for the point-of-sale app. A message whose
 * push_type equals the log-request purpose id uploads the dbcart and dborder log modules for the
 * given time range. Any other push_type is read into title, body, link, image and cart fields.
 * Those fields may be saved as an Announcement and may register a cart event in
 * CartNotificationStore, and every such message is then passed to showNotification, whose tap
 * target depends on whether HomeActivity_ is on top. The save task is injected in onCreate, before
 * messages arrive, and saveToDatabase checks that injection happened before using it.
 */
package com.ixtefen.android.ocha.presentation.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.announcement.Announcement
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.domain.interactor.enumdata.NotificationMessagePurpose
import com.ixtefen.android.ocha.framework.monitor.FileLogger
import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationEventType
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.CartNotificationStore
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_
import com.ixtefen.android.ocha.presentation.view.activity.SplashActivity_
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ochapos.th.R
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import javax.inject.Inject
import app.log5.Logger3
import app.notification.toNotificationAction
import app.task.SaveNotificationTask
import app.report.StringUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Filled by the host component in onCreate; it stays uninitialized when hostComponent is null,
     * which saveToDatabase checks.
     */
    @Inject
    lateinit var saveOcNotification2DBTask: SaveNotificationTask

    /**
     * Main-thread handler, created on first use; Glide loads start through it because
     * onMessageReceived runs off the main thread.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun onCreate() {
        super.onCreate()
        OchaApp.getInstance().hostComponent?.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Messages without a push_type key are dropped entirely, and an empty push_type is dropped
        // too.
        val pushType = remoteMessage.data["push_type"]
        if (pushType != null) {
            if (StringUtils.isEmpty(pushType)) {
                return
            }
            // A non-numeric push_type yields null and takes the regular notification path, as does
            // any number other than the log purpose id.
            val typeInt: Int? = pushType.toIntOrNull()
            val logPurpose = NotificationMessagePurpose.NOTIFICATION_MESSAGE_PURPOSE_GET_LOG.id
            if (typeInt != null && typeInt == logPurpose) {
                val data = remoteMessage.data
                // A missing or non-numeric start_time or end_time becomes 0.
                val start = data["start_time"]?.toLongOrNull() ?: 0L
                val end = data["end_time"]?.toLongOrNull() ?: 0L
                sendLogRequest(start, end)
            } else {
                handleRemoteMessage(remoteMessage)
            }
        }
    }

    private fun sendLogRequest(startTime: Long, endTime: Long) {
        // Only these two log modules are uploaded; shop and device ids are the last values stored
        // by CommonHelper.
        val modules = arrayListOf("dbcart", "dborder")
        val context = OchaApp.getInstance().applicationContext
        val token = "token"
        val shopId = CommonHelper.getLastShopId(context)
        val deviceId = CommonHelper.getLastDeviceId(context)
        FileLogger.uploadLogRange(startTime, endTime, true, token, shopId, deviceId, modules)
    }

    private fun handleRemoteMessage(remoteMessage: RemoteMessage) {
        Logger3.log("MyFirebaseMessagingService", "pushNotification, remoteMessage.data=${remoteMessage.data}")
        val remoteNotification = remoteMessage.notification
        val data = remoteMessage.data
        // The notification payload's title and body take precedence over the data map, and both
        // may end up null.
        val title = remoteNotification?.title ?: data["title"]
        val body = remoteNotification?.body ?: data["body"]
        val time = data["time"]
        val imagePath = data["image_path"]
        val idFromServer = data["server_id"]
        val link = data["link"]
        val eventType = data["event_type"]
        val cartCid = data["cart_cid"]
        // Saving happens only when store_in_app is exactly "True"; a missing key becomes "1",
        // which does not match, so nothing is saved.
        val isStore = data["store_in_app"] ?: "1"
        if (isStore == "True") {
            saveToDatabase(idFromServer, title, body, time, link, imagePath)
        }
        // A cart event is recorded only with a non-empty cart id and a non-empty event type other
        // than the DEFAULT key. An unrecognised key such as "xyz" passes this check and is stored
        // as DEFAULT.
        if (!cartCid.isNullOrEmpty() && !eventType.isNullOrEmpty() && eventType != NotificationEventType.DEFAULT.key) {
            val notificationEventType = NotificationEventType.values().firstOrNull { it.key == eventType } ?: NotificationEventType.DEFAULT
            CartNotificationStore.addCart(cartCid, notificationEventType)
        }
        showNotification(idFromServer, title, body, time, link, imagePath, eventType, cartCid)
    }

    private fun saveToDatabase(
        idFromServer: String?,
        title: String?,
        body: String?,
        time: String?,
        link: String?,
        image: String?
    ) {
        // Nothing is saved without a server id or when injection never ran. A non-numeric
        // server_id or time is stored as 0.
        if (!idFromServer.isNullOrEmpty() && ::saveOcNotification2DBTask.isInitialized) {
            val notify = Announcement().apply {
                serverId = idFromServer.toLongOrNull() ?: 0L
                this.title = title
                this.body = body
                deliveryTime = time?.toLongOrNull() ?: 0L
                this.link = link
                this.image = image
            }
            // The announcement is queued with insert before start runs the task.
            saveOcNotification2DBTask.insert(notify)
            saveOcNotification2DBTask.start()
        }
    }

    private fun showNotification(
        idFromServer: String?,
        title: String?,
        body: String?,
        time: String?,
        link: String?,
        imagePath: String?,
        eventType: String?,
        cartCid: String?
    ) {
        // The running HomeActivity_ is reused only when it is on top and the event is an online
        // cart update or checkout notice; that intent carries just the cart id with SINGLE_TOP.
        // Every other case restarts through SplashActivity_ in a cleared task, with the action
        // mapped from the event type and all fields as extras.
        val isActivityOnTop = OchaApp.getInstance().isActivityOnTop(HomeActivity_::class.java)
        val isOnlineUpdateCart = eventType == NotificationEventType.ONLINE_UPDATE_CART.key
        val isOnlineNotifyCheckout = eventType == NotificationEventType.ONLINE_NOTIFY_CHECKOUT.key
        val needJump2Bill = isOnlineUpdateCart || isOnlineNotifyCheckout
        Logger3.log("MyFirebaseMessagingService", "showNotification, isInHomeActivity=$isActivityOnTop, needJump2Bill=$needJump2Bill")
        val intent = if (isActivityOnTop && needJump2Bill) {
            HomeActivity_.createBuilder(this)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .getIntent2().also {
                    it.putExtra("NOTIFICATION_CART_CID", cartCid)
                }
        } else {
            SplashActivity_.createBuilder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .getIntent2().apply {
                    action = eventType.toNotificationAction().action
                    putExtra("notification_id", idFromServer)
                    putExtra("NOTIFICATION_TITLE", title)
                    putExtra("NOTIFICATION_BODY", body)
                    putExtra("PUSH_DATE", time)
                    putExtra("NOTIFICATION_LINK", link)
                    putExtra("NOTIFICATION_IMAGE_PATH", imagePath)
                    putExtra("NOTIFICATION_CART_CID", cartCid)
                }
        }
        // The current time truncated to Int serves as both the notification id and the
        // PendingIntent request code. Each push therefore gets its own entry and its own
        // PendingIntent, instead of FLAG_UPDATE_CURRENT overwriting an earlier one's extras.
        val id = System.currentTimeMillis().toInt()
        val pendingIntent = createPendingIntent(intent, id)
        // Strips <a> and </a> tags from the displayed text only; the intent extras keep the
        // original body.
        val noSelectBodyMessage = body?.replace("<a>", "")
            ?.replace("</a>", "")
            ?.trim()
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setStyle(NotificationCompat.BigTextStyle())
            .setSmallIcon(R.drawable.ic_push_noti)
            .setContentTitle(title)
            .setContentText(noSelectBodyMessage)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android O and later a notification needs its channel, so the channel is created
        // before every notify; re-creating an existing channel id adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(manager)
        }
        // With an image, the notification is posted later, after the Glide load finishes or fails;
        // without one, it is posted at once.
        if (!imagePath.isNullOrEmpty()) {
            postLargeIconNotification(builder, manager, imagePath, id)
        } else {
            manager.notify(id, builder.build())
        }
    }

    private fun createNotificationChannel(manager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_ID,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true)
            manager.createNotificationChannel(notificationChannel)
        }
    }

    private fun createPendingIntent(intent: Intent, id: Int): PendingIntent {
        // Android 12 and later require each PendingIntent to state its mutability, so
        // FLAG_IMMUTABLE is added there.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getActivity(this, id, intent, flag)
    }

    private fun postLargeIconNotification(
        builder: NotificationCompat.Builder,
        manager: NotificationManager,
        imagePath: String,
        id: Int
    ) {
        // Glide's into must be called on the main thread, hence the post.
        mainHandler.post {
            Glide.with(applicationContext).load(imagePath)
                .asBitmap()
                .into(object : SimpleTarget<Bitmap>(120, 120) {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        glideAnimation: GlideAnimation<in Bitmap>
                    ) {
                        builder.setLargeIcon(resource)
                        manager.notify(id, builder.build())
                    }

                    // A failed load still posts the same notification, just without a large icon.
                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        super.onLoadFailed(e, errorDrawable)
                        manager.notify(id, builder.build())
                    }
                })
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    companion object {
        /**
         * Used both as the channel id and as its user-visible name.
         */
        private const val NOTIFICATION_CHANNEL_ID = "Ocha"
    }
}
