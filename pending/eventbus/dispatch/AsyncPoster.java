/*
 * Runs each posted event as its own task on the bus's executor. enqueue adds one pooled
 * PendingPost to a private queue and submits this runnable once, and each run polls one post and
 * invokes its subscriber.
 */
package eventbus.dispatch;

/**
 * Posts each event in background on the bus executor.
 */
class AsyncPoster implements Runnable {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscriber subscriber, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscriber, event);
        queue.enqueue(pendingPost);
        // One task is submitted for every post queued, which is why run treats an empty queue as
        // an illegal state.
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }

}
