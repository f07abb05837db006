/*
 * Lets injection code set the application field on a CashDrawerService instance.
 */
package app.cashdrawer3;

import android.app.Application;

public final class CashDrawerServiceInjector {
  public static void injectApplication(CashDrawerService instance, Application p) {
    instance.application = p;
  }
}
