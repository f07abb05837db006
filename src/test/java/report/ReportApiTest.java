/*
 * Builds a ReportApi over a JDK dynamic proxy of ReportService that records the request instead of
 * sending it, then calls fetchReport twice and inspects what was captured. The first call sets
 * both window bounds and a dine type; the second leaves the end bound and the dine type at zero
 * and passes no report types.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.report.ReportQueryRequest;
import app.report.SessionState;
import com.ixtefen.android.ocha.framework.service.report.ReportService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sales report request: the time window and hour/day grouping go out only when both bounds
 * are set, and a non-zero dine type becomes the dine type filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportApiTest {

    /**
     * A one-slot array lets the proxy's lambda store into it; each fetch overwrites the slot, so
     * only the latest request is kept.
     */
    private final ReportQueryRequest[] sent = new ReportQueryRequest[1];

    private ReportApi api() {
        ReportService service = (ReportService) Proxy.newProxyInstance(ReportService.class.getClassLoader(),
                new Class<?>[]{ReportService.class}, (proxy, method, args) -> {
                    // Whatever ReportService method fetchReport calls, its first argument is taken
                    // as the request, and null is handed back as the result.
                    sent[0] = (ReportQueryRequest) args[0];
                    return null;
                });
        return new ReportApi(service);
    }

    @Test
    public void reportRequestCarriesWindowGroupingAndDineType() {
        SessionState.setUserId(42L);
        api().fetchReport(new ArrayList<>(Arrays.asList(1, 13)), 1000L, 2000L, 1100L, 1900L, 2);
        ReportQueryRequest request = sent[0];
        assertEquals(42L, request.filter.uid);
        assertEquals(Arrays.asList(1, 13), request.filter.reportTypes);
        assertEquals(1100L, request.filter.timeWindowStartTime);
        assertEquals(1900L, request.filter.timeWindowEndTime);
        assertEquals(Arrays.asList(2), request.filter.dineTypes);
        assertTrue(request.grouping.groupByTimeHour);
        assertTrue(request.grouping.groupByTimeDay);

        // Start 1100 with end 0 means one bound is unset, so the window should stay 0 and 0 and
        // grouping null; dine type 0 should leave dineTypes null.
        api().fetchReport(new ArrayList<>(), 0L, 2000L, 1100L, 0L, 0);
        request = sent[0];
        assertEquals(0L, request.filter.timeWindowStartTime);
        assertEquals(0L, request.filter.timeWindowEndTime);
        assertNull(request.filter.dineTypes);
        assertNull(request.grouping);
        assertFalse(request.filter.reportTypes.contains(1));
    }
}
