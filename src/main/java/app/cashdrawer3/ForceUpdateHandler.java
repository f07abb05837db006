/*
 * Maps the result of a forced saveSession, the branch SessionUpsertFunction takes when a current
 * session already exists, back to the held server session after logging its clientId. The Boolean
 * result is ignored.
 */
package app.cashdrawer3;

import app.cashdrawer.model.CashDrawerSession;
import app.report.AppLog;

import rx.functions.Func1;

class ForceUpdateHandler implements Func1<Boolean, CashDrawerSession> {
	final SessionUpsertFunction upsert;

	ForceUpdateHandler(final SessionUpsertFunction upsert) {
		this.upsert = upsert;
	}

	@Override
	public CashDrawerSession call(Boolean lv) {
		AppLog.debug(" FORCE Update Cash Session into UNCLOSED Status, cause already Exist CURRENT SESSION in DB ", upsert.session.clientId);
		return upsert.session;
	}
}
