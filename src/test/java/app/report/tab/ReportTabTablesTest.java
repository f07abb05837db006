/*
 * Renders the best-seller and category report tabs inside a Robolectric activity and reads their
 * table back as lists of cell texts, so each case compares whole rows. A backend server runs once
 * for the class, and a shop is signed in before each test. show fills a tab from a ReportResponse
 * and drains the main looper. rows then rebuilds every adapter position by hand rather than
 * reading laid-out views.
 */
package app.report.tab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.stats.model.CategoryReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ItemReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ItemSales;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.presentation.view.report.BaseReportView;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableView;
import com.ochapos.th.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import backend.BackendServer;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import launcher.HostApp;
import launcher.SignInToHomeTest;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The best-seller and category tabs turn the report's item records into their table rows and totals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w1280dp-h2400dp")
public class ReportTabTablesTest {

    private Activity activity;

    /**
     * Shared by every test in the class; started in startServer and stopped in stopServer.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The report screens open after a shop has signed in, which builds the shop's graph. */
    @Before
    public void signIn() throws Exception {
        GetLoginTokenResponseModel login = new GetLoginTokenResponseModel();
        login.shopId = 1;
        login.uid = 1;
        login.deviceId = 1;
        login.token = new LoginToken();
        // A plain activity hosts the tabs and is rebuilt before each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initUserAsync is subscribed, and await is then given getHostComponent to wait on, so a
        // test starts only once sign-in has produced it.
        OchaApp.getInstance().initUserAsync(login).subscribe();
        SignInToHomeTest.await(OchaApp.getInstance()::getHostComponent);
    }

    /**
     * Each id doubles as its display name, so the table cells show exactly the strings the test
     * passed in.
     */
    private static ItemSales sale(String item, String category, String price, int qty, int money) {
        ItemSales s = new ItemSales();
        s.itemCid = item;
        s.itemName = item;
        s.categoryCid = category;
        s.categoryName = category;
        s.priceCid = price;
        s.priceName = price;
        s.quantity = qty;
        s.moneyNominal = new BigDecimal(money);
        return s;
    }

    /**
     * Expected money cells go through MoneyFormatter.formatRounded, so the test does not hard-code
     * a currency format.
     */
    private static String money(int value) {
        return MoneyFormatter.formatRounded(new BigDecimal(value));
    }

    /** Shows the tab with this report and returns its table's rows as the cells' texts. */
    private List<List<String>> show(BaseReportView tab, ReportResponse report) {
        activity.setContentView(tab);
        tab.showSummary(report);
        // Work posted to the main looper during showSummary runs here, before the rows are read.
        ShadowLooper.idleMainLooper();
        return rows(tab);
    }

    private static List<List<String>> rows(BaseReportView tab) {
        // The adapter is read rather than on-screen children, so rows outside the visible area are
        // still counted.
        RecyclerView.Adapter adapter = ((ReportTableView) tab.findViewById(R.id.oc_report_table_view)).getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type and is bound directly; every
            // child of a row view must be a TextView, or the cast fails.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(tab, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < ((ViewGroup) holder.itemView).getChildCount(); c++) {
                cells.add(((TextView) ((ViewGroup) holder.itemView).getChildAt(c)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }

    @Test
    public void bestSellerShowsTopTenByQuantityWithSharesOfAllSales() {
        ReportResponse report = new ReportResponse();
        report.itemReport = new ItemReport();
        report.itemReport.items = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            report.itemReport.items.add(sale("Item" + i, "c", "p", i, i * 10));
        }
        report.itemReport.items.add(sale("Item1", "c", "p", 20, 200)); // the same item again: 21 sold in all

        // Item1 comes in twice, and the tab adds its two records into one row of 21 sold and 210.
        List<List<String>> rows = show(BestSellerReportInflater.create(activity), report);

        // 86 sold in all; Item2 (2 sold) is the eleventh and is left out
        assertEquals(10, rows.size());
        // Share is quantity over all quantity sold: 21 / 86 = 24.418…%, shown as 24.42%. Rows are
        // ordered by quantity, largest first.
        assertEquals(Arrays.asList("Item1", "21", "24.42%", money(210)), rows.get(0));
        assertEquals(Arrays.asList("Item11", "11", "12.79%", money(110)), rows.get(1));
        // The tenth row is Item3, 3 / 86 = 3.49%; the share is still taken over all 86, Item2's 2
        // included though Item2 is not shown.
        assertEquals(Arrays.asList("Item3", "3", "3.49%", money(30)), rows.get(9));
    }

    @Test
    public void categoryTabTotalsCategoriesAndOpensAClickedCategorysItems() {
        ReportResponse report = new ReportResponse();
        report.categoryReport = new CategoryReport();
        report.categoryReport.categories = new ArrayList<>();
        for (String[] c : new String[][] {{"Drinks", "5", "250"}, {"Food", "7", "700"}}) {
            CategoryReport.CategoryItem item = new CategoryReport.CategoryItem();
            item.categoryCid = c[0];
            item.categoryName = c[0];
            item.quantity = Integer.parseInt(c[1]);
            item.moneyNominal = new BigDecimal(c[2]);
            report.categoryReport.categories.add(item);
        }
        report.categoryReport.items = new ArrayList<>(Arrays.asList(
                sale("Tea", "Drinks", "Large", 2, 100),
                sale("Tea", "Drinks", "Small", 2, 100),
                sale("Tea", "Drinks", "Large", 1, 50),
                sale("Rice", "Food", "p", 7, 700)));
        // The total row's label comes from resources, so the check holds in any locale.
        String total = activity.getString(R.string.oc_label_total);

        BaseReportView tab = CategoryReportInflater.create(activity);
        List<List<String>> categories = show(tab, report);

        // Food (7, 700) is listed before Drinks (5, 250), and the total row adds both: 12 sold and
        // 950.
        assertEquals(Arrays.asList(
                Arrays.asList("Food", "7", money(700)),
                Arrays.asList("Drinks", "5", money(250)),
                Arrays.asList(total, "12", money(950))), categories);

        // The table view's second child is the list of category rows; the list's second child is
        // the Drinks row, as Food comes first.
        RecyclerView list = (RecyclerView) ((ViewGroup) tab.findViewById(R.id.oc_report_table_view)).getChildAt(1);
        list.getChildAt(1).performClick(); // Drinks
        // Clicking a category swaps the same table to that category's items. Tea sums all three
        // Drinks records, 2 + 2 + 1 = 5 and 250. It is followed by one bullet row per price (Large
        // 2 + 1 = 3 and 150, Small 2 and 100), then the total.
        assertEquals(Arrays.asList(
                Arrays.asList("Tea", "5", money(250)),
                Arrays.asList("•  Large", "3", money(150)),
                Arrays.asList("•  Small", "2", money(100)),
                Arrays.asList(total, "5", money(250))), rows(tab));
    }
}
