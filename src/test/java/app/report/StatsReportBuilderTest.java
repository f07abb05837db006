/*
 * Feeds StatsReportBuilder tables shaped as the server sends them, a list of column names plus
 * rows of JSON values. It checks the totals report and the stock report built from them. The table
 * helper parses each row string into a Gson JsonArray, so each cell lines up with the column name
 * at the same position.
 */
package app.report;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ExportReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Report tables as the server sends them (named columns, raw rows) turned into report totals and stock rows. */
public class StatsReportBuilderTest {

    @Test
    public void totalsAddUpEachNamedColumnOverAllRows() {
        ExportReport.TableData table = table(Arrays.asList("net_total", "bare_price", "service_charge_included",
                        "service_charge_excluded", "extra_fee", "tax_included", "tax_excluded", "rounding", "refunds"),
                "[107.5, 100, 0, 5, 2, 7, 0, -0.5, 0]",
                "[53, 50, 0, 2.5, 0, 3.5, 0, 0, 10]");

        ReportData.TotalsReport totals = StatsReportBuilder.buildTotalsReport(table);

        // Each total is its column's sum over the rows: net 107.5 + 53 = 160.5, service charge
        // excluded 5 + 2.5 = 7.5, tax included 7 + 3.5 = 10.5.
        assertEquals(0, new BigDecimal("160.5").compareTo(totals.netTotal));
        assertEquals(0, new BigDecimal("150").compareTo(totals.barePrice));
        assertEquals(0, new BigDecimal("7.5").compareTo(totals.serviceChargeExcluded));
        assertEquals(0, new BigDecimal("10.5").compareTo(totals.taxIncluded));
        // A negative value, as in rounding, is summed as it is.
        assertEquals(0, new BigDecimal("-0.5").compareTo(totals.rounding));
        assertEquals(0, new BigDecimal("10").compareTo(totals.refunds));
    }

    @Test
    public void stockRowsFoldExtraMovesAndSplitItemsFromIngredients() {
        ExportReport.TableData table = table(Arrays.asList("name", "unit", "object_type", "begin_quantity", "sold",
                        "add", "reduce", "extra_add_reduce", "ending_quantity"),
                "[\"Rice\", \"kg\", 1, 10, 0, 1, 0.5, [{\"add\": 2, \"reduce\": 0.25}], 12.25]",
                "[\"Cake\", \"\", 0, 5, 3, 0, 0, [], 2]");

        ReportData.ProductReport report = StatsReportBuilder.buildProductReport(table);

        // Cake, with object_type 0 and an empty unit, lands in primaryRows under its bare name;
        // the cells come out as name, begin, sold, add, reduce, ending.
        assertEquals(Arrays.asList("Cake", "5", "3", "0", "0", "2"), report.primaryRows.get(0));
        // Rice has object_type 1 and goes to secondaryRows as name(unit). Its extra_add_reduce
        // entry is folded in: add 1 + 2 = 3 and reduce 0.5 + 0.25 = 0.75.
        assertEquals(Arrays.asList("Rice(kg)", "10", "0", "3", "0.75", "12.25"), report.secondaryRows.get(0));
    }

    private static ExportReport.TableData table(List<String> columns, String... rows) {
        ExportReport.TableData table = new ExportReport.TableData();
        table.columnName = new ArrayList<>(columns);
        table.rows = new ArrayList<>();
        for (String row : rows) {
            table.rows.add((JsonArray) JsonParser.parseString(row));
        }
        return table;
    }
}
