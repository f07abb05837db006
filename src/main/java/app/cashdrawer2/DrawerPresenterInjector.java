/*
 * Static setters that fill the package-private gson and useCase fields of DrawerPresenter after
 * construction.
 */
package app.cashdrawer2;

import app.cashdrawer3.SyncCashDrawerSessions;

import com.google.gson.Gson;

public final class DrawerPresenterInjector {
  public static void setGson(DrawerPresenter instance, Gson gson) {
    instance.gson = gson;
  }

  public static void setUseCase(DrawerPresenter instance,
      SyncCashDrawerSessions useCase) {
    instance.useCase = useCase;
  }
}
