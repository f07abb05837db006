/*
 * Sets the Application field on a StatisticsPrintingTask directly, as field injection.
 */
package app.zenrorix.usecase;

import android.app.Application;

public final class ApplicationInjector {
    public static void inject(StatisticsPrintingTask task, Application application) {
        task.application = application;
    }
}
