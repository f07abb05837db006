package com.ixtefen.android.ocha.framework.service.push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketListenerTest {

    @Test
    public void aPushThatTheSyncHandlerCannotTakeIsOnlyLogged() {
        PushClient client = new PushClient();
        client.offlineMode = true;
        client.messageHandler = new PushSyncHandler(client.gson, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null);
        // the io work runs on this thread, so an unhandled error would reach the caller
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            // a shop-info push (8199) whose reply is not a setting object: the handler's parse throws
            new SocketListener(client, true, null, null).onMessage(null, "{\"cmd\":8199,\"reply\":\"[]\"}");
        } finally {
            RxJavaHooks.reset();
        }
    }
}
