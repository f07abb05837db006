package printing;

public final class TabPrintTaskInjector {

    /**
     * Sets TabPrintTask's package-private Application field, which TabPrinterJob hands to the
     * printer gateway.
     */
    public static void injectApplication(TabPrintTask task, android.app.Application application) {
        task.application = application;
    }
}
