/*
 * Sets LogoutTask's package-visible accountRepository field from outside its constructor.
 */
package com.ixtefen.android.ocha.domain.interactor.login;

import account.AccountRepository;

public final class LogoutTaskInjector {

    public static void injectRepository(LogoutTask instance, AccountRepository obj) {
        instance.accountRepository = obj;
    }

}
