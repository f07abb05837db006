/*
 * Bus subscription for one watched stream, cancelled through UnsubscribeAction.
 */
package app.cashdrawer.repo;

import app.cashdrawer.model.CashDrawerSession;
import app.model.holder.InvoiceHolder;

import rx.Emitter;
import rx.Subscription;
import rx.functions.Action1;

// Relays session events to the emitter, tracking the client id of the currently opened session.
class SessionWatcher implements Action1<Emitter<CashDrawerSession>> {
    final CashDrawerRepository repository;
    /**
     * Client id the stream starts from; null when no session was open.
     */
    final String clientId;
    /**
     * Changed by SessionEventSubscriber; a second subscription to the same watcher shares this
     * field.
     */
    String lastClientId;

    SessionWatcher(CashDrawerRepository repository, String clientId) {
        this.repository = repository;
        this.clientId = clientId;
    }

    public void call(final Emitter<CashDrawerSession> emitter) {
        // Resets the tracked id on each subscription before events can arrive.
        setLastClientId(clientId);

        Subscription subscription = repository.bus.subscribe(InvoiceHolder.class, repository.subscriberKey, repository.subscriberKey,
                new SessionEventSubscriber(this, emitter));

        emitter.setCancellation(new UnsubscribeAction(this, subscription));
    }

    /**
     * Null means no session is current, so the next opened session becomes current.
     */
    public void setLastClientId(String clientId) {
        lastClientId = clientId;
    }
}
