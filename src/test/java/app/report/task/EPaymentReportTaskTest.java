package app.report.task;

import static org.junit.Assert.assertArrayEquals;

import app.stats.StatsService;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import rx.Observable;

/** The e-payment page request carries the range, filters and page that the caller sets. */
public class EPaymentReportTaskTest {

    @Test
    public void requestCarriesTheCallersRangeFiltersAndNextPage() {
        Object[][] sent = new Object[1][];
        StatsService stats = (StatsService) Proxy.newProxyInstance(StatsService.class.getClassLoader(),
                new Class<?>[]{StatsService.class}, (proxy, method, args) -> {
                    sent[0] = args;
                    return Observable.empty();
                });
        EPaymentReportTask task = new EPaymentReportTask(stats, Runnable::run, rx.schedulers.Schedulers::immediate);
        List<Integer> types = Arrays.asList(5, 7);
        PageBegin page = new PageBegin();
        task.setStartTime(1000L);
        task.setEndTime(2000L);
        task.setPageStart(10L);
        task.setPageEnd(20L);
        task.setPaymentTypes(types);
        task.setPaginationType(1);
        task.setNextPage(page);

        task.execute();

        assertArrayEquals(new Object[]{1000L, 2000L, 10L, 20L, types, 1, page}, sent[0]);
    }
}
