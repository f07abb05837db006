/*
 * Holds one LoginPingUseCase in a package-visible field that SessionConfigHolderInjector fills.
 */
package app.sync2;

import app.login.LoginPingUseCase;

public class SessionConfigHolder {
    LoginPingUseCase sessionConfig;
}
