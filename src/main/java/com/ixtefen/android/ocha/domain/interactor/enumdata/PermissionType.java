/*
 * Ties each permission to a dotted string key and a numeric report type, and looks permissions up
 * by that report type. Non-report entries use -1, while report entries use 1 to 14, equal to the
 * ids of the matching ReportItemType constants.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

import java.util.Arrays;
import java.util.List;

public enum PermissionType {
    // 单据修改
    ORDER_DELETE_BILL("order.delete_bill", -1),
    ORDER_REMOVE_ITEM("order.remove_item", -1),

    OTHERS_PRINT_SUMMARY_REPORT("others.print_summary_report", -1),

    // 报表权限
    REPORT_SALE_SUMMARY("report.sales_summary", 1),
    REPORT_PAYMENT_METHODS("report.payment_methods", 2),
    REPORT_SALES_BY_USER("report.sales_by_user", 3),
    REPORT_SALES_BY_MEMBER("report.sales_by_member", 14),

    REPORT_TAX_AND_OTHER_FEES("report.tax_and_other_fees", -1),

    REPORT_SALES_BY_CATEGORY("report.sales_by_category", 4),
    REPORT_BEST_SELLER("report.best_seller", 5),
    REPORT_ITEM_MODIFIERS("report.item_modifiers", 6),
    REPORT_DISCOUNT_APPLIED("report.discount_applied", 7),

    REPORT_INVENTORY("report.inventory", -1),

    REPORT_REFUNDS_GIVEN("report.refunds_given", 9),
    REPORT_VOID_TRANSACTIONS("report.void_transactions", 10),
    REPORT_DELETED_ITEM("report.deleted_item", 11),
    REPORT_CANCELLED_ORDERS("report.cancelled_orders", 12),

    REPORT_CASH_DRAWER("report.cash_drawer", 8),
    REPORT_PAYMENT("report.epayment", 13);

    public final String key;
    /**
     * Not unique for -1, so a lookup by -1 can't tell those constants apart.
     */
    public final long reportType;

    PermissionType(String key, long reportType) {
        this.key = key;
        this.reportType = reportType;
    }

    /**
     * Scans constants in declaration order and returns the first whose reportType equals the
     * argument; for -1 that is ORDER_DELETE_BILL.
     */
    public static PermissionType getPermissionByType(long reportType) {
        for (int i = 0; i < PermissionType.values().length; i++) {
            if (PermissionType.values()[i].reportType == reportType) {
                return PermissionType.values()[i];
            }
        }

        // Reached for any value no constant holds, e.g. 0 or 15, so callers must handle null.
        return null;
    }

    /**
     * Builds a new fixed-size list of 15 report permissions on each call; add or remove on it
     * throws. REPORT_CASH_DRAWER is not included.
     */
    public static List<PermissionType> getAllReportTypeInPOS() {
        return Arrays.asList(PermissionType.REPORT_SALE_SUMMARY, PermissionType.REPORT_PAYMENT_METHODS,
            PermissionType.REPORT_SALES_BY_USER, PermissionType.REPORT_SALES_BY_MEMBER, PermissionType.REPORT_TAX_AND_OTHER_FEES,
            PermissionType.REPORT_SALES_BY_CATEGORY, PermissionType.REPORT_BEST_SELLER, PermissionType.REPORT_ITEM_MODIFIERS,
            PermissionType.REPORT_DISCOUNT_APPLIED, PermissionType.REPORT_INVENTORY, PermissionType.REPORT_REFUNDS_GIVEN,
            PermissionType.REPORT_VOID_TRANSACTIONS, PermissionType.REPORT_DELETED_ITEM, PermissionType.REPORT_CANCELLED_ORDERS,
            PermissionType.REPORT_PAYMENT);
    }
}
