/*
 * Keeps pending posts in a singly linked first-in-first-out list threaded through each post's next
 * field. Every method synchronizes on the queue, so posting and delivering threads can share it,
 * and pollTimeout lets a consumer block until enqueue signals.
 */
package eventbus.dispatch;

/**
 * Pending post queue.
 */
final class PendingPostQueue {

    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }

        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
           tail = head = pendingPost;
        }else {
            throw new IllegalStateException("Head present, but no tail");
        }

        // Wakes any thread blocked in pollTimeout.
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost pollTimeout(int timeout) throws InterruptedException {
        if (head == null) {
            // Waits only once, so after the timeout, a notify or a spurious wakeup the following
            // poll may still return null.
            wait(timeout);
        }
        return poll();
    }

}
