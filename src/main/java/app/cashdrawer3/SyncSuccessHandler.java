/*
 * Maps a normal saveSession result back to the server session held by SessionUpsertFunction.
 * Before returning it, the handler posts the session as an InvoiceHolder on the outer task's event
 * bus. The Boolean result is ignored.
 */
package app.cashdrawer3;

import app.cashdrawer.model.CashDrawerSession;
import app.model.holder.InvoiceHolder;
import app.report.AppLog;

import rx.functions.Func1;

class SyncSuccessHandler implements Func1<Boolean, CashDrawerSession> {

	final SessionUpsertFunction upsert;

	SyncSuccessHandler(final SessionUpsertFunction upsert) {
		this.upsert = upsert;
	}

	@Override
	public CashDrawerSession call(Boolean lv) {
		AppLog.debug(" Success sync CURRENT CASH SESSION with server reply into DB ", upsert.session.clientId);
		upsert.outer.eventBus.post(new InvoiceHolder(upsert.session));
		return upsert.session;
	}
}
