/*
 * Static setter that writes a LoginPingUseCase into a SessionConfigHolder's field, replacing any
 * earlier value.
 */
package app.sync2;

import app.login.LoginPingUseCase;

public final class SessionConfigHolderInjector {

  public static void setSessionConfig(SessionConfigHolder parent,
      LoginPingUseCase obj) {
    parent.sessionConfig = obj;
  }
}
