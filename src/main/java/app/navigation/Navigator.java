/*
 * Opens the app's top-level screens (home variants, login, loading, splash and notification
 * targets). Each opens in a new task that clears the current one, so Back does not return to
 * earlier screens. Every public method does nothing when context is null, and
 * navigateToNotification also does nothing when intent is null. The login path unsubscribes this
 * device from push topics first, and the notification path records a click event after routing. No
 * state is held beyond the log tag.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.common.NetworkUtils2;
import app.log5.Logger3;
import tracking.TrackingEvent;

import com.ixtefen.android.ocha.framework.service.notificationcentre.NotificationAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.HomeActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.LoadingHomeActivity_;
import com.ixtefen.android.ocha.presentation.view.activity.SplashActivity_;
import com.ixtefen.android.ocha.presentation.view.daldedor.OchaDaldeDorHomeActivity_;
import com.ixtefen.android.ocha.presentation.view.login.MainLoginActivity_;
import com.google.firebase.messaging.FirebaseMessaging;

import host.model.HostInfo;

public class Navigator {

    private static final String TAG = "Navigator";

    /**
     * Builds a "click" event carrying the notification id and hands it to the app tracker; the id
     * is null when the extras lack NOTIFICATION_SERVER_ID.
     */
    private void trackNotificationClick(String notificationId) {
        Logger3.debug(TAG, "trackNotificationEvent - notificationId: %s", notificationId);
        TrackingEvent trackingEvent = new TrackingEvent("click", "ocha_push_noti_click", null, "push_noti");
        trackingEvent.setNotificationId(notificationId);
        OchaApp.getInstance().getTracker().track(trackingEvent);
    }

    public void navigateToDaldedorHome(Context context) {
        Logger3.debug(TAG, "navigateToDaldedorHomeActivity - context: %s", context);
        if(context == null) {
            return;
        }

        // NEW_TASK lets a non-Activity Context start the screen, and CLEAR_TASK, which works only
        // together with NEW_TASK, removes the task's existing activities first.
        OchaDaldeDorHomeActivity_.builder(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    public void navigateToHome(Context context) {
        Logger3.debug(TAG, "navigateToHomeActivity - context: %s", context);
        if(context == null) {
            return;
        }

        HomeActivity_.createBuilder(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    public void navigateToHomeWithAction(Context context, HostInfo hostInfo, String action, String cartId) {
        Logger3.debug(TAG, "navigateToHomeActivity - context: %s, hostInfo: %s, action: %s, cartId: %s", context, hostInfo, action, cartId);
        if (context == null) {
            return;
        }

        // Carries a notification's action, host info and cart id into the home screen;
        // navigateToNotification passes a null cart id.
        HomeActivity_.createBuilder(context)
                .setAction(action)
                .withShopHostInfo(hostInfo)
                .withNotificationCartCid(cartId)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    public void navigateToMainLogin(Context context) {
        Logger3.debug(TAG, "navigateToMainLoginActivity - context: %s", context);
        // Delegates with isCreateAccount false and an empty mobile number; the null check happens
        // in the delegate.
        navigateToMainLoginWithInfo(context, false, "");
    }

    public void navigateToMainLoginWithInfo(Context context, boolean isCreateAccount, String mobileNumber) {
        Logger3.debug(TAG, "navigateToMainLoginActivity - context: %s, isCreateAccount: %b, mobileNumber: %s", context, isCreateAccount, mobileNumber);
        if(context == null) {
            return;
        }

        // This device stops receiving messages sent to "All" and to the topic from
        // NetworkUtils2.getPushTopic before the login screen opens.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("All");
        FirebaseMessaging.getInstance().unsubscribeFromTopic(NetworkUtils2.getPushTopic());

        MainLoginActivity_.intentBuilder(context)
                .createAccount(isCreateAccount)
                .mobileNumber(mobileNumber)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    public void navigateToNotification(Context context, Intent intent, HostInfo hostInfo) {
        Logger3.debug(TAG, "navigateToNotificationActivity - context: %s, intent: %s, hostInfo: %s", context, intent, hostInfo);
        if (context == null || intent == null) {
            return;
        }
        // Page or webview deep links start the incoming intent itself; any other action opens home
        // with the default deeplink action.
        if (NotificationAction.Companion.isPageOrWebviewDeeplink(intent.getAction())) {
            // setFlags replaces every flag already on the intent, so it must come before addFlags,
            // or NEW_TASK would be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            navigateToHomeWithAction(context, hostInfo, NotificationAction.DEEPLINK_TO_DEFAULT.getAction(), null);
        }

        // Tracking runs after either route, and only when the intent has extras.
        if (intent.getExtras() != null) {
            trackNotificationClick(intent.getExtras().getString("NOTIFICATION_SERVER_ID"));
        }
    }

    public void navigateToPrepareHome(Context context) {
        if (context == null) {
            return;
        }
        // The current intent is forwarded only when context is an Activity; any other context
        // forwards null.
        Intent prevIntent = null;
        if (context instanceof Activity) {
            prevIntent = ((Activity) context).getIntent();
        }
        Logger3.debug(TAG, "navigateToPrepareHomeActivity - context: %s, prevIntent=%s", context, prevIntent);

        LoadingHomeActivity_.createBuilder(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withPrevIntent(prevIntent)
                .start();
    }

    public void navigateToPrepareHomeWithHost(Context context, HostInfo hostInfo) {
        Logger3.debug(TAG, "navigateToPrepareHomeActivity - context: %s, hostInfo: %s", context, hostInfo);
        if (context == null) {
            return;
        }

        LoadingHomeActivity_.createBuilder(context)
                .withIsHostMode(true)
                .withShopHostInfo(hostInfo)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    public void navigateToSplash(Context context) {
        Logger3.debug(TAG, "navigateToSplashActivity - context: %s", context);
        if (context == null) {
            return;
        }
        // As in navigateToPrepareHome, the calling Activity's intent is forwarded to the splash
        // screen.
        Intent prevIntent = null;
        if (context instanceof Activity) {
            prevIntent = ((Activity) context).getIntent();
        }

        SplashActivity_.createBuilder(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withPrevIntent(prevIntent)
                .start();
    }
}
