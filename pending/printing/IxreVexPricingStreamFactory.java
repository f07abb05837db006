package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import javax.inject.Provider;

/**
 * Builds a IxreVexPricingStream that shares the given PricingStream.
 */
public final class IxreVexPricingStreamFactory implements Provider {
    public static IxreVexPricingStream create(BackgroundExecutor executor, SchedulerProvider scheduler, PrinterGateway printerGateway, PrintSettingRepository printSettingRepository, PricingStream presenter, AnalyticsTracker analyticsTracker) {
        return new IxreVexPricingStream(executor, scheduler, printerGateway, printSettingRepository, presenter, analyticsTracker);
    }
}
