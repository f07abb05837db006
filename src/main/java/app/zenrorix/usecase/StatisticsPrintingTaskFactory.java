/*
 * Static factory that builds a StatisticsPrintingTask from the printing, store, print setting,
 * printer gateway and analytics dependencies plus the two executors, passing them in the same
 * order. It does not set the task's Application field, which ApplicationInjector.inject sets.
 */
package app.zenrorix.usecase;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import app.storage2.AppStore;

import printing2.PrintingRepository;

public final class StatisticsPrintingTaskFactory {
    public static StatisticsPrintingTask create(PrintingRepository printingRepository, AppStore appStore, PrintSettingRepository printSettingRepository, PrinterGateway printerGateway, AnalyticsTracker analyticsTracker, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvide) {
        return new StatisticsPrintingTask(printingRepository, appStore, printSettingRepository, printerGateway, analyticsTracker, backgroundExecutor, schedulerProvide);
    }
}
