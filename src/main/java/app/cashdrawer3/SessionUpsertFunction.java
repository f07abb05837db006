/*
 * Saves a server-sent session according to whether a current local session exists. Given null, it
 * saves normally, and SyncSuccessHandler posts an InvoiceHolder and returns the session. Otherwise
 * it sets the held session's status to unclosed, saves it with the true flag, and
 * ForceUpdateHandler returns it. Both handlers read the session back through the session field.
 */
package app.cashdrawer3;

import app.cashdrawer.model.CashDrawerSession;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import rx.Observable;
import rx.functions.Func1;

class SessionUpsertFunction implements Func1<CashDrawerSession, Observable<CashDrawerSession>> {

	final CashDrawerSession session;

	final UpdateCashSessionFromServer outer;

	SessionUpsertFunction(final UpdateCashSessionFromServer outer, final CashDrawerSession serverSession) {
		this.outer = outer;
		this.session = serverSession;
	}

	@Override
	public Observable<CashDrawerSession> call(final CashDrawerSession activeValue) {
		if(activeValue == null) {
			return outer.repository.saveSession(session, false).map(new SyncSuccessHandler(this));
		}else {
			// a current session already exists, so the server session is stored as unclosed
			session.status = CashSessionStatus.CASH_DRAWER_UNCLOSED.id;

			return outer.repository.saveSession(session, true).map(new ForceUpdateHandler(this));
		}
	}

}
