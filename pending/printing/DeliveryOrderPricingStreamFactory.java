package printing;

import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import javax.inject.Provider;

/**
 * Builds a DeliveryOrderPricingStream that shares the given PricingStream.
 */
public final class DeliveryOrderPricingStreamFactory implements Provider {
    public static DeliveryOrderPricingStream create(BackgroundExecutor executor, SchedulerProvider scheduler, PrinterGateway printerGateway, PrintSettingRepository printSettingRepository, PricingStream presenter, AnalyticsTracker analyticsTracker) {
        return new DeliveryOrderPricingStream(executor, scheduler, printerGateway, printSettingRepository, presenter, analyticsTracker);
    }
}
