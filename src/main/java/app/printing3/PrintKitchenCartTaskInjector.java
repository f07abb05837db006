/*
 * Sets, after construction, the Application the task passes to its printing calls.
 */
package app.printing3;

import android.app.Application;

public final class PrintKitchenCartTaskInjector {
    public static void injectApplication(DeliveryPrintKitchenCartTask instance, Application application) {
        instance.application = application;
    }
}
