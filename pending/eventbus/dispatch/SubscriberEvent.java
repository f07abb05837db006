package eventbus.dispatch;

/**
 * Pairs an event bus with an event.
 */
public final class SubscriberEvent {

    public final EventBus subscription;
    public final Object event;

    /**
     * Both fields are final and set only here.
     */
    public SubscriberEvent(EventBus subscription, Object event) {
        this.subscription = subscription;
        this.event = event;
    }

}
