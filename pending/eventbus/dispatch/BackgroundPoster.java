/*
 * Delivers posted events one after another on the bus's executor, with at most one draining run
 * submitted at a time. enqueue queues a pooled PendingPost and, under this object's lock, submits
 * run only when the running flag is clear. run drains the queue, waiting up to a second for more,
 * and clears the flag when it finds the queue empty while holding that same lock.
 */
package eventbus.dispatch;

import android.util.Log;

/**
 * Posts events in background.
 */
final class BackgroundPoster implements Runnable{

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    /**
     * True from the moment a run is submitted until it finishes draining; volatile so the clear in
     * the finally block is seen by enqueue.
     */
    private volatile boolean running;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscriber subscriber, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscriber, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!running) {
                running = true;
                eventBus.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Waiting up to 1000 ms lets events that arrive closer together than that
                    // reuse this thread instead of submitting a new task.
                    PendingPost pendingPost = queue.pollTimeout(1000);
                    if (pendingPost == null) {
                        // The recheck runs under the lock that enqueue takes, so an event added
                        // after the timed poll is either found here or finds running false and
                        // submits a new run.
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                running = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {

                Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Also clears the flag when run ends by interruption or by an unchecked exception from
            // invokeSubscriber, so the next enqueue can submit a fresh run.
            running = false;
        }
    }

}
