/*
 * Stores the Application that KitchenPrintTask later passes to every print call.
 */
package app.printing3;

import android.app.Application;

public final class ApplicationInjector {
  public static void injectApplication(KitchenPrintTask instance, Application application) {
    instance.application = application;
  }
}
