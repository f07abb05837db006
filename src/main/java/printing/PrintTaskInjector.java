package printing;

public final class PrintTaskInjector {

    /**
     * Sets PrintTask's package-private Application field, which PrinterJob hands to the printer
     * gateway.
     */
    public static void injectApplication(PrintTask task, android.app.Application application) {
        task.application = application;
    }
}
