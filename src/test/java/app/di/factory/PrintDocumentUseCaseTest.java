/*
 * Exercises PrintDocumentUseCase.printOrder on a PaymentCollector with one batch and checks the
 * PrintJobModel that the call attaches to the last batch. Every collaborator is a dynamic proxy
 * except the settings, which come from the stubbed getItems.
 */
package app.di.factory;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.payment2.PaymentBatch;
import app.payment2.PaymentCollector;
import app.printing.model.PrintJobModel;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Collections;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintDocumentUseCaseTest {

    /**
     * Builds a proxy of the interface that returns result for the one method named method and null
     * for every other call. Passing an empty name gives a proxy that answers null to everything.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, final String method, final Object result) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals(method) ? result : null);
    }

    @Test
    public void firstPrintOfABatchCountsOneAndARepeatRaisesTheCountKeepingThePrinter() {
        CompactSetting setting = new CompactSetting();
        // The shop's print times limit setting is 3, and it reaches the use case through the
        // Observable that the getItems stub emits.
        setting.shopSettings = Collections.singletonList(new ShopSetting(ShopSettingField.SETTING_PRINT_TIMES_LIMIT, "3"));
        PrintDocumentUseCase useCase = new PrintDocumentUseCase(stub(RemoteSyncApi.class, "", null),
                stub(CartRepository.class, "", null), new OrderDataStore(null, null, null, null, null),
                stub(AppStore.class, "getItems", Observable.just(setting)),
                stub(BackgroundExecutor.class, "", null), stub(SchedulerProvider.class, "", null));
        PaymentCollector collector = new PaymentCollector();
        // One batch with an empty item list and zero amounts; getLastBatch returns this batch.
        collector.getBatches().add(new PaymentBatch(Collections.emptyList(), OrderPaymentType.PAY_NA,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, null, null, null, null));

        // The first print creates the job with a count of 1 and records printer-1 as its printer.
        assertEquals(true, useCase.printOrder(collector, "printer-1").toBlocking().single());
        PrintJobModel job = collector.getLastBatch().getPrintJob();
        assertEquals(1, job.printingCount);
        assertEquals("printer-1", job.printerId);

        // Printing again to another printer raises the count to 2 but keeps printer-1 as the job's
        // printer.
        useCase.printOrder(collector, "printer-2").toBlocking().single();
        assertEquals(2, collector.getLastBatch().getPrintJob().printingCount);
        assertEquals("printer-1", collector.getLastBatch().getPrintJob().printerId);
    }
}
