/*
 * Runs StatisticsPrintingTask with every collaborator stubbed and captures the SalesReport handed
 * to the print transformer, to check the totals the task works out. Each stub answers one named
 * method with a fixed Observable. The task thereby gets the report, the settings and the print
 * setting, prints, and gets a success event with no real printer or storage. Swapping in a
 * transformer lets the test see the report after the task has filled in its totals.
 */
package app.zenrorix.usecase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import address.selection.CompactSetting;
import app.analytics.AnalyticsTracker;
import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.storage2.AppStore;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ReceiptSummary;
import com.ixtefen.android.ocha.domain.interactor.printer.model.SalesReport;
import com.ixtefen.android.ocha.domain.interactor.printer.model.SalesSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;

import printing2.PrintingRepository;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsPrintingTaskTest {

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, final String method, final Object result) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals(method) ? result : null);
    }

    @Test
    public void netSalesIsShopSalesPlusDeliverySalesEachAveragePerOrderTimesCount() {
        SalesReport report = new SalesReport();
        report.receipt = new ReceiptSummary();
        report.receipt.salesPerReceipt = new BigDecimal("2.50");
        report.receipt.receiptCount = 4;
        report.receipt.salesPerDeliveryOrder = new BigDecimal("12.25");
        report.receipt.deliveryOrderCount = 2;
        // sales starts empty; the netSales checked below is read from it after the task has run.
        report.sales = new SalesSummary();

        StatisticsPrintingTask task = new StatisticsPrintingTask(
                stub(PrintingRepository.class, "getPrintJobStatus", Observable.just(report)),
                stub(AppStore.class, "getItems", Observable.just(new CompactSetting())),
                stub(PrintSettingRepository.class, "getPrintSetting", Observable.just(new PrinterConfig())),
                stub(PrinterGateway.class, "printWithSetting",
                        Observable.just(new PrinterEvent("", PrinterEvent.PrinterState.PRINT_SUCCEED))),
                stub(AnalyticsTracker.class, "", null),
                stub(BackgroundExecutor.class, "", null), stub(SchedulerProvider.class, "", null));
        task.setApplication((Application) RuntimeEnvironment.getApplication());
        final SalesReport[] printed = new SalesReport[1];
        // The transformer keeps the report it is given and returns an empty stream, so no bytes
        // reach a printer.
        task.setTransformer((sales, narrow, driver6) -> {
            printed[0] = sales;
            return new ByteArrayInputStream(new byte[0]);
        });

        // single() blocks until the chain completes and fails unless it emits exactly one value.
        task.execute().toBlocking().single();

        // 2.50 x 4 = 10.00 from the shop, 12.25 x 2 = 24.50 from delivery, 34.50 in all.
        assertEquals(0, new BigDecimal("10.00").compareTo(printed[0].totalAmountFromShop));
        assertEquals(0, new BigDecimal("24.50").compareTo(printed[0].totalAmountFromDelivery));
        assertEquals(0, new BigDecimal("34.50").compareTo(printed[0].sales.netSales));
    }
}
