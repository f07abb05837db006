/*
 * Decides for each InvoiceHolder from the bus whether the watched stream emits it, using and
 * updating the watcher's lastClientId: an opened session with a new or first client id is emitted
 * and becomes current, events for other ids that are not opened are dropped, and the current
 * session leaving the opened state emits null and clears the id. For example, with no current id,
 * opened A emits A; closed B is dropped; opened A again emits A; closed A emits null.
 */
package app.cashdrawer.repo;

import app.common.Logger2;
import app.model.holder.InvoiceHolder;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import rx.Emitter;
import rx.Subscriber;

class SessionEventSubscriber extends Subscriber<InvoiceHolder> {

    /**
     * Shared with SessionWatcher, which owns lastClientId.
     */
    final SessionWatcher outerWatcher;
    final Emitter emitter;

    SessionEventSubscriber(SessionWatcher outerWatcher, Emitter emitter) {
        this.outerWatcher = outerWatcher;
        this.emitter = emitter;
    }

    public void onCompleted() {
        emitter.onCompleted();
    }

    public void onError(Throwable throwable) {
        emitter.onError(throwable);
    }

    public void onNext(InvoiceHolder cashDrawerSessionHolder) {
        // Events that arrive after unsubscribe are dropped instead of reaching the emitter.
        if (isUnsubscribed()) {
            return;
        }
        // Null sessions and sessions without a client id are never emitted.
        if (cashDrawerSessionHolder.value == null) {
            return;
        }

        if (cashDrawerSessionHolder.value.clientId == null) {
            Logger2.debug(" No need to notify this cash session event... Due to EMPTY ClientId: %s", cashDrawerSessionHolder.value);
            return;
        }

        // With no current session only an opened one is taken up, so closed sessions posted in the
        // meantime are ignored.
        if (outerWatcher.lastClientId == null) {
            if (cashDrawerSessionHolder.value.status == CashSessionStatus.CASH_DRAWER_OPENED.id) {
                Logger2.debug(" Need to notify this cash session event... Due to Previous ClientId is Null .. %s", cashDrawerSessionHolder.value);

                outerWatcher.setLastClientId(cashDrawerSessionHolder.value.clientId);
                emitter.onNext(cashDrawerSessionHolder.value);
            } else {
                Logger2.debug(" No need to notify this cash session event... Due to Not opened CashSession along with Null Previous clientId.. %s", cashDrawerSessionHolder.value);
            }
            return;
        }

        // An opened session with another id replaces the current one; a closed one for another id
        // is dropped so it cannot clear the current session.
        if (!cashDrawerSessionHolder.value.clientId.equals(outerWatcher.lastClientId)) {
            if (cashDrawerSessionHolder.value.status == CashSessionStatus.CASH_DRAWER_OPENED.id) {
                Logger2.debug(" Need to notify this cash session event... Due to New Opened CashSession along with different old clientId.. s: %s oldCid: %s",
                        cashDrawerSessionHolder.value, outerWatcher.lastClientId);
                outerWatcher.setLastClientId(cashDrawerSessionHolder.value.clientId);
                emitter.onNext(cashDrawerSessionHolder.value);
            } else {
                Logger2.debug(" No need to notify this cash session event... Due to Different ClientId: %s original: %s", cashDrawerSessionHolder.value, outerWatcher.lastClientId);
            }
            return;
        }

        // Updates to the current opened session are emitted again, which keeps the session fresh
        // for observers.
        if (cashDrawerSessionHolder.value.status == CashSessionStatus.CASH_DRAWER_OPENED.id) {
            emitter.onNext(cashDrawerSessionHolder.value);
        } else {
            Logger2.debug(" Need to notify NULL cash session event... Due to Status changed to no-opened: %s ", cashDrawerSessionHolder.value);
            outerWatcher.setLastClientId(null);
            emitter.onNext(null);
        }
    }
}
