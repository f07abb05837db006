/*
 * Recycles the nodes that carry an event and its subscriber through the posters' linked queues.
 * obtainPendingPost reuses the most recently released node when the static pool has one, and
 * otherwise allocates a new one. releasePendingPost clears a node's fields and returns it to the
 * pool.
 */
package eventbus.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Pooled queue entry holding an event and its subscriber.
 */
final class PendingPost {

    /**
     * Shared by every thread that obtains or releases nodes, so every access goes through
     * synchronized(pool).
     */
    private final static List<PendingPost> pool = new ArrayList<>();

    Object event;
    Subscriber subscriber;
    PendingPost next;

    private PendingPost(Object event, Subscriber subscriber) {
        this.event = event;
        this.subscriber = subscriber;
    }

    static PendingPost obtainPendingPost(Subscriber subscription, Object event) {
        synchronized(pool) {
            int size = pool.size();

            if (size > 0) {
                PendingPost ret = pool.remove(size - 1);
                ret.event = event;
                ret.subscriber = subscription;
                ret.next = null;
                return ret;
            } else {
                return new PendingPost(event, subscription);
            }

        }
    }

    static void releasePendingPost(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscriber = null;
        pendingPost.next = null;

       synchronized(pool) {
           // Caps the pool at 10000 nodes; any node released beyond that is left for garbage
           // collection.
           if (pool.size() < 10000) {
               pool.add(pendingPost);
           }
       }
    }
}
