/*
 * Delivers events on the thread of the given Looper by batching them into handler messages.
 * enqueue queues a pooled PendingPost and sends a message only when none is outstanding.
 * handleMessage drains the queue until it is empty or until maxMillisInsideHandle has passed. In
 * the second case it sends itself another message and returns, so other messages on that looper
 * get a turn.
 */
package eventbus.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

/**
 * Delivers pending posts on the looper's thread, yielding after maxMillisInsideHandle.
 */
final class HandlerPoster extends Handler {

    private final PendingPostQueue queue;
    private final int maxMillisInsideHandle;
    private final EventBus eventBus;
    /**
     * Set when a message is sent and cleared only when a handleMessage ends without rescheduling;
     * it stops enqueue from sending a second message while one is pending or running.
     */
    private boolean handlerActive;

    HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInsideHandle) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInsideHandle = maxMillisInsideHandle;
        queue = new PendingPostQueue();
    }

    void enqueue(Subscriber subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        // Clearing the flag inside the lock that enqueue takes means a concurrent
                        // enqueue either lands before this poll or sees the flag false and sends a
                        // new message.
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // The limit is checked after each delivery, so a slice can run over by up to one
                // subscriber's time. With a 10 ms limit and 4 ms subscribers, three events are
                // delivered (12 ms) before the handler reschedules.
                if (timeInMethod >= maxMillisInsideHandle) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays set only when a follow-up message was sent; an exception from a subscriber
            // clears it, so a later enqueue can restart delivery.
            handlerActive = rescheduled;
        }
    }
}
