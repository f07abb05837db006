/*
 * Bundles a session and its flows and, when called, runs SaveFlowsCallable inside one object store
 * transaction, so an exception from any insert rolls back all of them.
 */
package app.cashdrawer.repo;

import app.cashdrawer.model.CashDrawerSession;

import java.util.List;
import java.util.concurrent.Callable;

class SaveSessionTask implements Callable<Boolean> {

    final CashDrawerSession session;
    /**
     * Raw list read by SaveFlowsCallable as CashDrawerFlow items.
     */
    final List flows;
    final CashDrawerRepository repository;

    SaveSessionTask(CashDrawerRepository repository, CashDrawerSession session, List flows) {
        this.repository = repository;
        this.session = session;
        this.flows = flows;
    }

    public Boolean call() throws Exception {
        // callInTx returns the inner callable's result and rethrows its exception after rolling
        // back.
        return repository.objectStore.getSession().callInTx(new SaveFlowsCallable(this));
    }
}
