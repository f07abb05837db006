/*
 * Drives a drawer session through CashFlowTask.processFlows one flow at a time. Before each step
 * the session is round-tripped through Gson, so only what serializes carries over. The session is
 * then normalized and each parsed total is checked. The ApiService proxy answers every call with
 * true, so no server is needed.
 */
package app.cashdrawer3;

import static org.junit.Assert.assertEquals;

import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.remote2.ApiService;
import com.google.gson.Gson;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rx.Observable;

/**
 * A drawer session's totals: started with 500, two cash sales (120 and 75), pay in 100, pay out
 * 30, ended with 760 counted. Each step reads the session as stored, as the app loads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawerSessionTotalsTest {

    private static final Gson GSON = new Gson();

    @Test
    public void eachTotalAddsUpUnderItsOwnName() throws Exception {
        // Every ApiService method returns Observable.just(true), whatever it is asked.
        ApiService saves = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[] {ApiService.class}, (proxy, method, args) -> Observable.just(true));
        // The ApiService proxy is the only real argument; the factory's other arguments are null.
        CashFlowTask task = CashFlowTaskFactory.create(null, saves, null, null, null);
        // as StartCashSession stores it
        CashDrawerSession session = new CashDrawerSession();
        session.startCash = "500";
        // The chained assignment sets all five other totals to the text 0 before any flow.
        session.actualCash = session.refund = session.sales = session.payInOut = session.tips = "0";
        CashFlowType[] types = {CashFlowType.DRAWER_ACT_CASH_SALE, CashFlowType.DRAWER_ACT_CASH_SALE,
                CashFlowType.DRAWER_ACT_PAY_IN, CashFlowType.DRAWER_ACT_PAY_OUT};
        String[] amounts = {"120", "75", "100", "30"};
        for (int i = 0; i < types.length; i++) {
            CashDrawerFlow flow = new CashDrawerFlow();
            flow.type = types[i].id;
            flow.amount = amounts[i];
            // Each flow goes in alone on a freshly stored copy, and the result becomes the next
            // step's input. Totals build up only through the fields that survive storing.
            session = task.processFlows(stored(session), new CashDrawerFlow[] {flow}).toBlocking().single();
        }
        // as EndCashDrawerSession records the counted cash
        session.actualCash = "760";
        // The counted cash goes through one more round trip before normalizeSession parses all the
        // totals.
        session = CashDrawerConverter.normalizeSession(stored(session));

        assertEquals(0, new BigDecimal("500").compareTo(session.startCashDecimal));
        // Sales are 120 + 75 = 195. payInOut is 100 − 30 = 70, so the pay-out is counted as a
        // negative in the same total.
        assertEquals(0, new BigDecimal("195").compareTo(session.salesDecimal));
        assertEquals(0, new BigDecimal("70").compareTo(session.payInOutDecimal));
        assertEquals(0, BigDecimal.ZERO.compareTo(session.refundDecimal));
        // The expected cash is 500 + 195 + 70 − 0 = 765, and the 760 counted minus 765 expected
        // gives −5.
        assertEquals(0, new BigDecimal("765").compareTo(session.expectedCashDecimal));
        assertEquals(0, new BigDecimal("-5").compareTo(session.actualCashDecimal.subtract(session.expectedCashDecimal)));
    }

    /** The session as the database and the back-end keep it: its strings, without parsed totals. */
    private static CashDrawerSession stored(CashDrawerSession session) {
        // Serializes the session to JSON and reads it back as a new object, leaving the caller's
        // session as it was.
        return GSON.fromJson(GSON.toJson(session), CashDrawerSession.class);
    }
}
