/*
 * Sets the package-private application field of a PrintOnlineQrCodeTask, which is passed to
 * PrinterGateway when printing.
 */
package app.cart2;

import android.app.Application;

public final class PrintOnlineQrCodeTaskInjector {
    public static void injectApplication(PrintOnlineQrCodeTask instance, Application application){
        instance.application = application;
    }
}
