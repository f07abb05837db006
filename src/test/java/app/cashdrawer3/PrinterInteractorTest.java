/*
 * Builds the receipt for an ended drawer session with PrinterInteractor.buildReceipt. It compares
 * the receipt body row by row, where each row is a label and an amount formatted by
 * MoneyFormatter, and checks the first header line. Labels come from the app's string resources
 * through the Robolectric application.
 */
package app.cashdrawer3;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.util.Pair2;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;
import com.ochapos.th.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterInteractorTest {

    /** Receipt rows of an ended session: pay-outs and refunds negative, difference = counted - expected. */
    @Test
    public void receiptRowsOfEndedSession() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        CashDrawerSession session = new CashDrawerSession();
        session.clientId = "s1";
        session.status = 2;
        session.startCash = "100";
        session.sales = "50";
        session.deliverySales = "20";
        session.refund = "10";
        session.payInOut = "5";
        session.tips = "2";
        session.actualCash = "150";
        // Parses the string amounts into their Decimal fields before the receipt is built.
        CashDrawerConverter.normalizeSession(session);

        List<CashDrawerFlow> flows = new ArrayList<>();
        // Only the pay-in and pay-out flows produce rows. The pay-in row is labelled with its
        // note, float. The pay-out has no note, so it uses the pay-out label. The 40 cash sale
        // flow gets no row.
        flows.add(flow(CashFlowType.DRAWER_ACT_PAY_IN.id, "30", "float"));
        flows.add(flow(CashFlowType.DRAWER_ACT_PAY_OUT.id, "25", null));
        flows.add(flow(CashFlowType.DRAWER_ACT_CASH_SALE.id, "40", null));

        BitmapSource receipt = PrinterInteractor.buildReceipt(context, session, flows, false, 0L);

        // The expected cash comes from the session totals, not from the flows: 100 + 50 + 20 − 10
        // + 5 + 2 = 167. The difference is 150 − 167 = −17.
        List<Pair2<String, String>> expected = Arrays.asList(
                row(context.getString(R.string.oc_label_starting_cash), "100"),
                row(context.getString(R.string.oc_label_cash_sales_shop), "50"),
                row(context.getString(R.string.oc_label_cash_sales_delivery), "20"),
                row(context.getString(R.string.oc_label_refunds), "-10"),
                row("float", "30"),
                row(context.getString(R.string.oc_button_pay_out), "-25"),
                row(context.getString(R.string.oc_label_tips), "2"),
                row(context.getString(R.string.oc_label_expected_in_drawer), "167"),
                row(context.getString(R.string.oc_label_actual_in_drawer), "150"),
                row(context.getString(R.string.oc_label_difference), "-17"));
        // List equality checks the rows in order, so the row order is part of the test.
        assertEquals(expected, receipt.getBody());
        assertEquals(context.getString(R.string.oc_title_drawer_session), receipt.getHeader().get(0));
    }

    private static Pair2<String, String> row(String label, String amount) {
        // Expected amounts are formatted with the currency symbol, so the comparison is made on
        // the final printed text.
        return Pair2.of(label, MoneyFormatter.formatMoneyWithSymbol(new BigDecimal(amount)));
    }

    private static CashDrawerFlow flow(int type, String amount, String note) {
        CashDrawerFlow flow = new CashDrawerFlow();
        flow.type = type;
        flow.amount = amount;
        flow.note = note;
        return flow;
    }
}
