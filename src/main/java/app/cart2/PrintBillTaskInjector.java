/*
 * Sets the package-private application field of a PrintBillTask, which the print call passes to
 * PrinterGateway.
 */
package app.cart2;

import android.app.Application;

public final class PrintBillTaskInjector {
    public static void injectApplication(PrintBillTask instance, Application application){
        instance.application = application;
    }
}
