/*
 * Plain in-memory report model whose fields carry no Gson names. ReportData itself ties a sales
 * summary, totals and a product report to a time range, and its nested classes are the tables and
 * rows. The row classes that implement Comparable sort as follows. TableRow and UserSalesRow sort
 * by amount descending. CategorySummary, ItemRow and ModifierRow sort by quantity and then amount,
 * both descending. DiscountRow sorts by count descending, and ProductReportRow by name ascending.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ReportData {
    public SalesSummary2 salesSummary;
    public TotalsReport totals;
    public ProductReport productReport;
    public long startTime;
    public long endTime;

    /**
     * Counters start at 0 and money fields start at null, while salesRows and orderRows start as
     * empty lists, so rows can be added without a null check.
     */
    public static class SummaryDetails {
        public int orderCount;
        public int receiptCount;
        public int customerCount;
        public int dineInCount;
        public int takeAwayCount;
        public int deliveryCount;
        public int voidCount;
        public int refundCount;
        public int discountCount;
        public int itemCount;
        public int modifierCount;
        public int memberCount;
        public BigDecimal grossSales;
        public BigDecimal netSales;
        public BigDecimal tax;
        public BigDecimal serviceCharge;
        public BigDecimal tips;
        public BigDecimal discounts;
        public BigDecimal refunds;
        public BigDecimal roundingAmount;
        public BigDecimal amountCollected;
        public BigDecimal cashCollected;
        public BigDecimal cardCollected;
        public BigDecimal otherCollected;
        public List<SalesRow> salesRows = new ArrayList<>();
        public List<OrderRow> orderRows = new ArrayList<>();
    }

    /**
     * SalesRow and OrderRow hold the same four fields and differ only in type, which keeps the two
     * row lists of SummaryDetails apart.
     */
    public static class SalesRow {
        public String name;
        public int quantity;
        public BigDecimal amount;
        public int count;

        public SalesRow(String name, int quantity, BigDecimal amount, int count) {
            this.name = name;
            this.quantity = quantity;
            this.amount = amount;
            this.count = count;
        }
    }

    public static class OrderRow {
        public String name;
        public int quantity;
        public BigDecimal amount;
        public int count;

        public OrderRow(String name, int quantity, BigDecimal amount, int count) {
            this.name = name;
            this.quantity = quantity;
            this.amount = amount;
            this.count = count;
        }
    }

    /**
     * Every amount starts null; nothing here derives netTotal from the other fields.
     */
    public static class TotalsReport {
        public BigDecimal barePrice;
        public BigDecimal serviceChargeIncluded;
        public BigDecimal serviceChargeExcluded;
        public BigDecimal extraFee;
        public BigDecimal taxIncluded;
        public BigDecimal taxExcluded;
        public BigDecimal refunds;
        public BigDecimal rounding;
        public BigDecimal netTotal;
    }

    /**
     * Within ReportData, the simple names ItemReport and CategoryReport refer to these nested
     * classes, not to the Gson classes of the same name in this package; code outside must write
     * ReportData.ItemReport to reach this one.
     */
    public static class ItemReport {
        public List<ItemRow> items;
        public Integer quantity;
        public BigDecimal amount;
    }

    public static class SummaryTableData {
        public List<TableRow> rows;
        public Integer quantity;
        public BigDecimal amount;

        public static class TableRow implements Comparable<TableRow> {
            public String name;
            public Integer quantity;
            public BigDecimal amount;

            /**
             * Takes an Integer, so quantity can be null here, unlike the rows whose constructors
             * take an int.
             */
            public TableRow(String name, Integer quantity, BigDecimal amount) {
                this.name = name;
                this.quantity = quantity;
                this.amount = amount;
            }

            @Override
            public int compareTo(TableRow another) {
                // Compares another to this rather than this to another, which reverses the order:
                // rows with 200 and 50 sort as 200 then 50. BigDecimal.compareTo ignores scale, so
                // 2.0 and 2.00 tie, and a null amount on either row throws.
                return another.amount.compareTo(amount);
            }
        }
    }

    /**
     * Counts and amounts per payment method; the QR and split-payment detail rows start empty.
     */
    public static class PaymentTotals {
        /**
         * Counts start at 0 and amounts at null until they are assigned.
         */
        public int cashCount, unusedCount, visaCount, mastercardCount, jcbCount, atmCount;
        public int bankTransferCount, otherCount, airpayCount, foodyCount, splitCount, totalCount;
        public BigDecimal cashAmount, unusedAmount, visaAmount, mastercardAmount, jcbAmount, atmAmount;
        public BigDecimal bankTransferAmount, otherAmount, airpayAmount, foodyAmount, splitAmount, totalAmount;
        public List<QrItem> qrItems = new ArrayList<>();
        public List<PaymentRow> paymentRows = new ArrayList<>();
    }

    /**
     * A detail line under a payment row; sortOrder places it among its siblings.
     */
    public static class QrItem {
        public String label;
        public int count;
        public BigDecimal amount;
        public int sortOrder;

        public QrItem(String label, int count, BigDecimal amount, int sortOrder) {
            this.label = label;
            this.count = count;
            this.amount = amount;
            this.sortOrder = sortOrder;
        }
    }

    /**
     * Same fields and constructor as QrItem, given a separate type for paymentRows.
     */
    public static class PaymentRow extends QrItem {
        public PaymentRow(String label, int count, BigDecimal amount, int sortOrder) {
            super(label, count, amount, sortOrder);
        }
    }

    public static class UserSalesData {
        public List<UserSalesRow> rows;
        public int totalCount;
        public BigDecimal totalAmount;
    }

    /**
     * One staff user's sales; sorts by amount descending, like the other report rows.
     */
    public static class UserSalesRow implements Comparable<UserSalesRow> {
        public String name;
        public int count;
        public BigDecimal amount;

        public UserSalesRow(String name, int count, BigDecimal amount) {
            this.name = name;
            this.count = count;
            this.amount = amount;
        }

        @Override
        public int compareTo(UserSalesRow another) {
            return another.amount.compareTo(amount);
        }
    }

    public static class CategoryReport {
        public List<CategorySummary> categories;
        public Integer quantity;
        public BigDecimal amount;

        public static class CategorySummary implements Comparable<CategorySummary> {
            public String name;
            public Integer quantity;
            public BigDecimal amount;
            public List<ItemRow> items;

            /**
             * quantity is taken as an int and boxed, so it is never null right after construction,
             * which compareTo relies on.
             */
            public CategorySummary(String name, int quantity, BigDecimal amount, List<ItemRow> items) {
                this.name = name;
                this.quantity = quantity;
                this.amount = amount;
                this.items = items;
            }

            @Override
            public int compareTo(CategorySummary another) {
                // Integer.equals compares values, so equal quantities above 127 still tie and fall
                // through to the amount. Example: quantities 3 and 3 with amounts 30 and 50 put
                // the 50 row first, while quantities 5 and 3 put the 5 row first whatever the
                // amounts.
                if (!another.quantity.equals(quantity)) {
                    return another.quantity.compareTo(quantity);
                } else {
                    return another.amount.compareTo(amount);
                }
            }
        }
    }


    public static class ItemTableData {
        public List<ItemRow> items;
        public Integer quantity;
        public BigDecimal amount;
    }

    public static class ItemRow implements Comparable<ItemRow> {
        public String name;
        public Integer quantity;
        public BigDecimal amount;
        public List<ModifierRow> modifiers;
        public BigDecimal price;
        public String categoryName;
        public int itemType;
        public BigDecimal weight;
        public String unit;

        /**
         * The constructor does not set weight or unit, so both stay null until assigned.
         */
        public ItemRow(String name, int quantity, BigDecimal amount, List<ModifierRow> modifiers, BigDecimal price, String categoryName, int itemType) {
            this.name = name;
            this.quantity = quantity;
            this.amount = amount;
            this.modifiers = modifiers;
            this.price = price;
            this.categoryName = categoryName;
            this.itemType = itemType;
        }


        @Override
        public int compareTo(ItemRow another) {
            // Same order as CategorySummary: quantity descending, then amount descending on a tie.
            if (!another.quantity.equals(quantity)) {
                return another.quantity.compareTo(quantity);
            } else {
                return another.amount.compareTo(amount);
            }
        }
    }

    public static class ModifierRow implements Comparable<ModifierRow> {
        public String name;
        public Integer quantity;
        public BigDecimal amount;
        public BigDecimal price;
        public BigDecimal cost;
        public BigDecimal weight;

        /**
         * The arguments come cost before price, the reverse of the field order; each is stored in
         * its own field, and weight stays null.
         */
        public ModifierRow(String name, int quantity, BigDecimal amount, BigDecimal cost, BigDecimal price) {
            this.name = name;
            this.quantity = quantity;
            this.amount = amount;
            this.price = price;
            this.cost = cost;
        }

        @Override
        public int compareTo(ModifierRow another) {
            if (!another.quantity.equals(quantity)) {
                return another.quantity.compareTo(quantity);
            } else {
                return another.amount.compareTo(amount);
            }
        }
    }

    public static class DiscountTableData {
        public List<DiscountRow> rows;
        public Integer count;
        public BigDecimal amount;

        public static class DiscountRow implements Comparable<DiscountRow> {
            public String name;
            public Integer count;
            public BigDecimal amount;
            public BigDecimal value;
            public int discountType;
            public boolean isPercent;
            /**
             * A HashSet, so adding an order id that is already present still leaves one entry.
             */
            public HashSet<Long> orderIds;

            public DiscountRow(String name, Integer count, BigDecimal amount, BigDecimal value, int discountType, boolean isPercent, HashSet<Long> orderIds) {
                this.name = name;
                this.count = count;
                this.amount = amount;
                this.value = value;
                this.discountType = discountType;
                this.isPercent = isPercent;
                this.orderIds = orderIds;
            }

            @Override
            public int compareTo(DiscountRow another) {
                // Sorts by count only, descending; rows with equal counts compare as 0 whatever
                // their amounts, and a null count throws.
                return another.count.compareTo(count);
            }
        }
    }

    public static class ProductReport {
        public List<ProductReportRow> rows;
        /**
         * These two start as empty lists of string rows, while rows starts null.
         */
        public List<List<String>> primaryRows = new ArrayList<>();
        public List<List<String>> secondaryRows = new ArrayList<>();

        public static class ProductReportRow implements Comparable<ProductReportRow> {
            public boolean isItem;
            public String name;
            public String unit;
            /**
             * Quantities are doubles, so fractional stock amounts fit.
             */
            public double beginQuantity;
            public double soldQuantity;
            public double addQuantity;
            public double reduceQuantity;
            public double endingQuantity;

            public ProductReportRow(boolean isItem, String name, String unit, double beginQuantity, double soldQuantity, double addQuantity, double reduceQuantity, double endingQuantity) {
                this.isItem = isItem;
                this.name = name;
                this.unit = unit;
                this.beginQuantity = beginQuantity;
                this.soldQuantity = soldQuantity;
                this.addQuantity = addQuantity;
                this.reduceQuantity = reduceQuantity;
                this.endingQuantity = endingQuantity;
            }

            @Override
            public int compareTo(ProductReportRow another) {
                // String.compareTo orders by UTF-16 code unit, so the order is case-sensitive:
                // "Tea" sorts before "coffee". A null name throws.
                return name.compareTo(another.name);
            }
        }
    }
}
