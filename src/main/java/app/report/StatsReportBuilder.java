/*
 * Converts exported table data, a list of column names plus rows of JSON arrays, into report
 * structures. Each builder first finds the position of every column it needs by name, then reads
 * each row at those positions. buildProductReport merges extra add and reduce entries into each
 * row, sorts the rows and formats them into display rows split by object type. buildTotalsReport
 * sums money columns exactly, and buildCategoryStats folds rows into a category, item and price
 * tree held in a private static map that each call replaces.
 */
package app.report;

import app.util.Pair2;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ExportReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsReportBuilder {

    /**
     * Returns null when the table or its column names are missing; otherwise it builds typed rows
     * first, then a second pass turns each sorted row into six display strings.
     */
    public static ReportData.ProductReport buildProductReport(ExportReport.TableData tableData) {
        if (tableData == null || tableData.columnName == null) {
            return null;
        }
        // indexOf gives -1 for an absent column name, and reading a row at -1 then throws, so
        // every column looked up here must be present.
        int iAdd = tableData.columnName.indexOf("add");
        int iExtraAddReduce = tableData.columnName.indexOf("extra_add_reduce");
        int iBeginQuantity = tableData.columnName.indexOf("begin_quantity");
        int iEndingQuantity = tableData.columnName.indexOf("ending_quantity");
        int iName = tableData.columnName.indexOf("name");
        int iObjectType = tableData.columnName.indexOf("object_type");
        int iReduce = tableData.columnName.indexOf("reduce");
        int iSold = tableData.columnName.indexOf("sold");
        int iUnit = tableData.columnName.indexOf("unit");

        ReportData.ProductReport productReport = new ReportData.ProductReport();
        productReport.rows = new ArrayList<>();
        for (JsonArray row : tableData.rows) {
            String unit = getStringOrEmpty(row.get(iUnit));
            double add = row.get(iAdd).getAsDouble();
            // The reduce total starts from the "reduce" column, while the "extra_add_reduce"
            // column holds a JSON array of objects that each carry their own "add" and "reduce".
            double extraAddReduce = row.get(iReduce).getAsDouble();
            JsonArray extras = row.get(iExtraAddReduce).getAsJsonArray();
            // For example, add 2 and reduce 1 with extras [{add 1, reduce 0}, {add 3, reduce 1}]
            // give add 6 and reduce 2.
            for (int i = 0; i < extras.size(); i++) {
                JsonObject extra = extras.get(i).getAsJsonObject();
                add += extra.get("add").getAsDouble();
                extraAddReduce += extra.get("reduce").getAsDouble();
            }
            // Only object type 0 counts as an item; any other value sends the row to the secondary
            // list.
            boolean isItem = row.get(iObjectType).getAsInt() == 0;
            productReport.rows.add(new ReportData.ProductReport.ProductReportRow(isItem,
                getStringOrEmpty(row.get(iName)), unit,
                row.get(iBeginQuantity).getAsDouble(), row.get(iSold).getAsDouble(),
                add, extraAddReduce, row.get(iEndingQuantity).getAsDouble()
            ));
        }
        // Sorting by the row type's natural order happens before formatting, so both display lists
        // keep that order.
        Collections.sort(productReport.rows);

        for (ReportData.ProductReport.ProductReportRow row : productReport.rows) {
            String unit = row.unit;
            // Prints at most three decimals and drops trailing zeros: 3.0 prints "3", 2.5 prints
            // "2.5" and 1.23456 prints "1.235".
            NumberFormat df = new DecimalFormat("0.###");
            // first slot is filled with the display name below
            List<String> pRow = Arrays.asList("",
                df.format(row.beginQuantity),
                df.format(row.soldQuantity),
                df.format(row.addQuantity),
                df.format(row.reduceQuantity),
                df.format(row.endingQuantity)
            );
            // Arrays.asList gives a fixed-size list whose elements can still be replaced, which is
            // why the name slot can be filled afterwards with set(0); a non-empty unit is added in
            // parentheses.
            if (row.isItem) {
                if (StringUtils.isEmpty(unit)) {
                    pRow.set(0, row.name);
                } else {
                    pRow.set(0, String.format("%s(%s)", row.name, unit));
                }
                productReport.primaryRows.add(pRow);
            } else {
                pRow.set(0, StringUtils.isEmpty(row.unit) ? row.name : String.format("%s(%s)", row.name, row.unit));
                productReport.secondaryRows.add(pRow);
            }
        }

        return productReport;
    }

    /**
     * Returns null when the table or its column names are missing; otherwise it sums each column
     * over all rows, so a table with no rows yields all zeros.
     */
    public static ReportData.TotalsReport buildTotalsReport(ExportReport.TableData tableData) {
        if (tableData == null || tableData.columnName == null) {
            return null;
        }
        int iBarePrice = tableData.columnName.indexOf("bare_price");
        int iServiceChargeIncluded = tableData.columnName.indexOf("service_charge_included");
        int iServiceChargeExcluded = tableData.columnName.indexOf("service_charge_excluded");
        int iExtraFee = tableData.columnName.indexOf("extra_fee");
        int iTaxIncluded = tableData.columnName.indexOf("tax_included");
        int iTaxExcluded = tableData.columnName.indexOf("tax_excluded");
        int iRounding = tableData.columnName.indexOf("rounding");
        int iRefunds = tableData.columnName.indexOf("refunds");
        int iNetTotal = tableData.columnName.indexOf("net_total");

        ReportData.TotalsReport totalsReport = new ReportData.TotalsReport();
        totalsReport.barePrice = BigDecimal.ZERO;
        totalsReport.serviceChargeIncluded = BigDecimal.ZERO;
        totalsReport.serviceChargeExcluded = BigDecimal.ZERO;
        totalsReport.extraFee = BigDecimal.ZERO;
        totalsReport.taxIncluded = BigDecimal.ZERO;
        totalsReport.taxExcluded = BigDecimal.ZERO;
        totalsReport.rounding = BigDecimal.ZERO;
        totalsReport.refunds = BigDecimal.ZERO;
        totalsReport.netTotal = BigDecimal.ZERO;
        for (JsonArray row : tableData.rows) {
            // getAsBigDecimal keeps the exact decimal value, so 0.1 plus 0.2 sums to exactly 0.3
            // rather than a binary approximation.
            totalsReport.barePrice = totalsReport.barePrice.add(row.get(iBarePrice).getAsBigDecimal());
            totalsReport.serviceChargeIncluded = totalsReport.serviceChargeIncluded.add(row.get(iServiceChargeIncluded).getAsBigDecimal());
            totalsReport.serviceChargeExcluded = totalsReport.serviceChargeExcluded.add(row.get(iServiceChargeExcluded).getAsBigDecimal());
            totalsReport.extraFee = totalsReport.extraFee.add(row.get(iExtraFee).getAsBigDecimal());
            totalsReport.taxIncluded = totalsReport.taxIncluded.add(row.get(iTaxIncluded).getAsBigDecimal());
            totalsReport.taxExcluded = totalsReport.taxExcluded.add(row.get(iTaxExcluded).getAsBigDecimal());
            totalsReport.rounding = totalsReport.rounding.add(row.get(iRounding).getAsBigDecimal());
            totalsReport.refunds = totalsReport.refunds.add(row.get(iRefunds).getAsBigDecimal());
            totalsReport.netTotal = totalsReport.netTotal.add(row.get(iNetTotal).getAsBigDecimal());
        }

        return totalsReport;
    }

    /**
     * Returns early only for a null table, so column names must be present; the result is stored
     * in categoryStats instead of being returned.
     */
    public static void buildCategoryStats(ExportReport.TableData tableData) {
        if (tableData == null) {
            return;
        }
        int iCategoryName = tableData.columnName.indexOf("category_name");
        int iItemName = tableData.columnName.indexOf("item_name");
        int iPriceName = tableData.columnName.indexOf("price_name");
        int iPriceValue = tableData.columnName.indexOf("price_value");
        int iQuantity = tableData.columnName.indexOf("quantity");
        int iWeight = tableData.columnName.indexOf("weight");
        int iUnitName = tableData.columnName.indexOf("stock_unit_name");
        int iItemType = tableData.columnName.indexOf("item_type");

        // A fresh map replaces the previous one on each call, so results from earlier tables are
        // dropped rather than merged.
        categoryStats = new HashMap<>();
        for (JsonArray row : tableData.rows) {
            // A JSON null category is kept as a null key, which HashMap allows, so all
            // uncategorized rows are grouped together.
            String categoryName = row.get(iCategoryName).isJsonNull() ? null : row.get(iCategoryName).getAsString();
            String itemName = getStringOrEmpty(row.get(iItemName));
            String priceName = getStringOrEmpty(row.get(iPriceName));
            int quantity = row.get(iQuantity).getAsInt();
            int itemType = row.get(iItemType).getAsInt();
            // Rows that are not sold by weight each count a weight of one, regardless of quantity,
            // so their total weight equals their row count.
            BigDecimal weight = itemType == ItemType.ITEM_TYPE_WEIGHT.id ? row.get(iWeight).getAsBigDecimal() : BigDecimal.ONE;
            BigDecimal priceValue = row.get(iPriceValue).getAsBigDecimal();
            // For example, price 50 with weight 0.5 gives 25 for a weight item, while price 50
            // with quantity 3 gives 150 otherwise.
            BigDecimal netAmount = itemType == ItemType.ITEM_TYPE_WEIGHT.id ?
                priceValue.multiply(weight) :
                priceValue.multiply(new BigDecimal(quantity));
            String weightUnit = getStringOrEmpty(row.get(iUnitName));

            if (!categoryStats.containsKey(categoryName)) {
                categoryStats.put(categoryName, new CategorySummary());
            }
            categoryStats.get(categoryName).add(itemName, priceName, priceValue, quantity, netAmount, weight, weightUnit, itemType);
        }
    }

    /**
     * Returns an empty string when the element is absent or JSON null, so names and units never
     * come back as null.
     */
    private static String getStringOrEmpty(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static final Integer ZERO_VALUE = 0;
    /**
     * Holds the outcome of the most recent buildCategoryStats call, keyed by category name.
     */
    private static Map<String, CategorySummary> categoryStats = new HashMap<>();

    /**
     * Running quantity and amount for one category, plus per-item summaries keyed only by item
     * name, so items with the same name in one category merge.
     */
    public static class CategorySummary {
        public int quantity = 0;
        public BigDecimal totalAmount = BigDecimal.ZERO;
        public Map<String, ItemSummary> items = new HashMap<>();

        public void add(String itemName, String priceName,
                        BigDecimal priceValue, int quantity, BigDecimal itemTotalAmount,
                        BigDecimal itemWeight, String itemWeightUnit, int itemType) {
            this.quantity += quantity;
            totalAmount = totalAmount.add(itemTotalAmount);
            if (!items.containsKey(itemName)) {
                items.put(itemName, new ItemSummary());
            }
            items.get(itemName).add(priceName, priceValue, quantity, itemTotalAmount, itemWeight, itemWeightUnit, itemType);
        }
    }

    /**
     * Per-item totals with a further split by price; itemType and weightUnit are overwritten on
     * every add, so they reflect the last row seen.
     */
    public static class ItemSummary {
        public int quantity = 0;
        public int itemType = 0;
        public BigDecimal totalWeight = BigDecimal.ZERO;
        public String weightUnit = "";
        public BigDecimal totalAmount = BigDecimal.ZERO;
        public Map<Pair2<String, BigDecimal>, PriceSummary> prices = new HashMap<>();

        public void add(String priceName, BigDecimal priceValue,
                        int quantity, BigDecimal itemTotalAmount,
                        BigDecimal itemWeight, String itemWeightUnit, int itemType) {
            this.itemType = itemType;
            weightUnit = itemWeightUnit;
            this.quantity += quantity;
            totalWeight = totalWeight.add(itemWeight);
            totalAmount = totalAmount.add(itemTotalAmount);
            // Rows land in the same price entry only when the price name and price value both
            // match under the pair's equality.
            Pair2<String, BigDecimal> key = Pair2.of(priceName, priceValue);
            if (!prices.containsKey(key)) {
                prices.put(key, new PriceSummary());
            }
            prices.get(key).add(quantity, itemTotalAmount, itemWeight);
        }
    }

    public static class PriceSummary {
        public int quantity = 0;
        public BigDecimal totalAmount = BigDecimal.ZERO;
        public BigDecimal totalWeight = BigDecimal.ZERO;

        public void add(int quantity, BigDecimal itemTotalAmount, BigDecimal itemWeight) {
            this.quantity += quantity;
            totalAmount = totalAmount.add(itemTotalAmount);
            totalWeight = totalWeight.add(itemWeight);
        }
    }

}
