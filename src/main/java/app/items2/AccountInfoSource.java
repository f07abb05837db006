/*
 * Loads account info and delivers it through an RxJava Observable.
 */
package app.items2;

import account.AccountInfoModel;

import rx.Observable;

public interface AccountInfoSource {
  Observable<AccountInfoModel> loadAccountInfo();
}
