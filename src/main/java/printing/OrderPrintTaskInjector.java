/*
 * Sets OrderPrintTask's package-private Application field, which OrderPrinterJob hands to the
 * printer gateway, so it must run before printing.
 */
package printing;

public final class OrderPrintTaskInjector {

    public static void injectApplication(OrderPrintTask task, android.app.Application application) {
        task.application = application;
    }
}
