package app.printing3;

import android.app.Application;

public final class ApplicationInjector2 {
    public static void injectApplication(KitchenFailedPrintingRetryTask instance, Application application) {
        // Writes the application straight into the field of a task that already exists.
        instance.application = application;
    }
}
