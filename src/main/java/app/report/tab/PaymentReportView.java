/*
 * Turns the payment part of a report response into a three-column table of payment method,
 * transaction count and amount collected. showSummary passes paymentMethodReport to computeTotals.
 * computeTotals sums counts and amounts per method into a PaymentTotals, builds the QR breakdown
 * and the split-payment breakdown, and then calls buildRows. buildRows writes display strings into
 * the shared rows and totalRow fields, which showSummary hands to a new ReportItemTableAdapter.
 * buildRows needs headers and totalLabels, and onViewsReady sets both from the three-argument
 * constructor.
 */
package app.report.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType;
import com.ixtefen.android.ocha.domain.interactor.stats.model.PaymentMethodReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportData;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportItemTableAdapter;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaymentReportView extends BaseSalesReportView {
    /**
     * Relative widths of the three columns; the list size is also passed as the column count to
     * the adapter and the table view.
     */
    private final static List<Float> columnWeights = Arrays.asList(5f, 4f, 4f);

    private List<String> headers;
    /**
     * Reused list that buildRows clears and refills; the same list object is given to each new
     * adapter.
     */
    private List<ReportItemTableAdapter.ItemRow> rows = new ArrayList<>();
    /**
     * Reused list that buildRows rebuilds from totalLabels: index 1 gets the total count and index
     * 2 the formatted total amount.
     */
    private List<String> totalRow = new ArrayList<>();
    /**
     * Set in onViewsReady to the localized total label plus two blanks; it must hold at least
     * three entries, or the set calls in buildRows throw.
     */
    private List<String> totalLabels;

    private ReportItemTableAdapter tableAdapter = null;

    public PaymentReportView(Context context) {
        this(context, null);
    }

    public PaymentReportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chain ends here, so headers, totalLabels and the filter list are ready
        // before any summary arrives.
        onViewsReady();
    }

    /**
     * Compute totals from the payment method report
     */
    private void computeTotals(PaymentMethodReport paymentMethodReport, int filterOrderType) {
        // Amounts start at BigDecimal.ZERO so the add calls below always have a non-null receiver.
        ReportData.PaymentTotals totals = new ReportData.PaymentTotals();
        // payment methods
        totals.cashCount = 0;
        totals.unusedCount = 0;
        totals.visaCount = 0;
        totals.mastercardCount = 0;
        totals.jcbCount = 0;
        totals.atmCount = 0;
        totals.bankTransferCount = 0;
        totals.otherCount = 0;
        totals.foodyCount = 0;
        totals.splitCount = 0;

        totals.cashAmount = BigDecimal.ZERO;
        totals.unusedAmount = BigDecimal.ZERO;
        totals.visaAmount = BigDecimal.ZERO;
        totals.mastercardAmount = BigDecimal.ZERO;
        totals.jcbAmount = BigDecimal.ZERO;
        totals.atmAmount = BigDecimal.ZERO;
        totals.bankTransferAmount = BigDecimal.ZERO;
        totals.otherAmount = BigDecimal.ZERO;
        totals.airpayAmount = BigDecimal.ZERO;
        totals.foodyAmount = BigDecimal.ZERO;
        totals.splitAmount = BigDecimal.ZERO;
        totals.totalAmount = BigDecimal.ZERO;

        // payment method
        List<PaymentMethodReport.PaymentItem> items = paymentMethodReport.paymentMethods;
        // A null method list skips this loop and leaves the totals at zero; the split details
        // below are still read.
        if (items != null) {
            for (PaymentMethodReport.PaymentItem item : items) {
                // Each item adds to the grand total first and then goes to one bucket, so the
                // buckets sum to totalAmount. Example: cash 100 with count 2 and Visa 50 with
                // count 1 give totalAmount 150, totalCount 3, cashAmount 100 and visaAmount 50.
                totals.totalAmount = totals.totalAmount.add(item.amount);
                totals.totalCount += item.count;
                if (item.paymentType == OrderPaymentType.PAY_CASH.id) {
                    totals.cashAmount = totals.cashAmount.add(item.amount);
                    totals.cashCount += item.count;
                } else if (item.paymentType == OrderPaymentType.PAY_VISACARD.id) {
                    totals.visaAmount = totals.visaAmount.add(item.amount);
                    totals.visaCount += item.count;
                } else if (item.paymentType == OrderPaymentType.PAY_MASTERCARD.id) {
                    totals.mastercardAmount = totals.mastercardAmount.add(item.amount);
                    totals.mastercardCount += item.count;
                } else if (item.paymentType == OrderPaymentType.PAY_JCB.id) {
                    totals.jcbAmount = totals.jcbAmount.add(item.amount);
                    totals.jcbCount += item.count;
                } else if (item.paymentType == OrderPaymentType.PAY_ATM.id) {
                    totals.atmAmount = totals.atmAmount.add(item.amount);
                    totals.atmCount += item.count;
                } else if (item.paymentType == OrderPaymentType.PAY_BANKTRANSFER.id) {
                    totals.bankTransferAmount = totals.bankTransferAmount.add(item.amount);
                    totals.bankTransferCount += item.count;
                } else if (item.paymentType == OrderPaymentType.PAY_AIRPAY_BSC.id ||
                        item.paymentType == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id ||
                        item.paymentType == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) {
                    // The three QR payment types share one airpay bucket, and each also adds a
                    // labelled QrItem that buildRows shows as a detail line under the airpay row.
                    totals.airpayAmount = totals.airpayAmount.add(item.amount);
                    totals.airpayCount += item.count;
                    if (item.paymentType == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id) {
                        totals.qrItems.add(new ReportData.QrItem(getContext().getString(R.string.oc_label_merchant_qr), item.count, item.amount, 0));
                    } else if (item.paymentType == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) {
                        totals.qrItems.add(new ReportData.QrItem(getContext().getString(R.string.oc_label_qr_on_bill), item.count, item.amount, 1));
                    } else if (item.paymentType == OrderPaymentType.PAY_AIRPAY_BSC.id) {
                        totals.qrItems.add(new ReportData.QrItem(getContext().getString(R.string.oc_label_customer_qr), item.count, item.amount, 2));
                    }
                } else if (item.paymentType == OrderPaymentType.PAY_FOODY_SETTLEMENT.id) {
                    totals.foodyAmount = totals.foodyAmount.add(item.amount);
                    totals.foodyCount += item.count;
                } else if (item.paymentType == OrderPaymentType.MULTIPLE_METHOD.id) {
                    // These items give the split-bill total; the per-method lines shown under it
                    // come from splitPaymentMethods below.
                    totals.splitAmount = totals.splitAmount.add(item.amount);
                    totals.splitCount += item.count;
                } else {
                    // Any type not matched above, including an unknown id, is counted as other.
                    totals.otherAmount = totals.otherAmount.add(item.amount);
                    totals.otherCount += item.count;
                }
            }
        }

        // payment method details
        List<PaymentMethodReport.PaymentItem> items2 = paymentMethodReport.splitPaymentMethods;
        int airpayCount = 0;
        if (items2 != null) {
            BigDecimal airpayAmount = BigDecimal.ZERO;
            int otherCount = 0;
            BigDecimal otherAmount = BigDecimal.ZERO;
            // Each known method adds its own PaymentRow. QR types and unmatched types are summed
            // first and emitted after the loop as at most one airpay row and one other row.
            for (PaymentMethodReport.PaymentItem item : items2) {
                if (item.paymentType == OrderPaymentType.PAY_CASH.id) {
                    totals.paymentRows.add(new ReportData.PaymentRow(getContext().getString(R.string.oc_label_cash), item.count, item.amount, 0));
                } else if (item.paymentType == OrderPaymentType.PAY_VISACARD.id) {
                    totals.paymentRows.add(new ReportData.PaymentRow(getContext().getString(R.string.oc_label_visa), item.count, item.amount, 1));
                } else if (item.paymentType == OrderPaymentType.PAY_MASTERCARD.id) {
                    totals.paymentRows.add(new ReportData.PaymentRow(getContext().getString(R.string.oc_label_mastercard), item.count, item.amount, 2));
                } else if (item.paymentType == OrderPaymentType.PAY_ATM.id) {
                    totals.paymentRows.add(new ReportData.PaymentRow(getContext().getString(R.string.oc_label_ATM), item.count, item.amount, 3));
                } else if (item.paymentType == OrderPaymentType.PAY_JCB.id) {
                    totals.paymentRows.add(new ReportData.PaymentRow(getContext().getString(R.string.oc_label_JCB), item.count, item.amount, 4));
                } else if (item.paymentType == OrderPaymentType.PAY_BANKTRANSFER.id) {
                    totals.paymentRows.add(new ReportData.PaymentRow(getContext().getString(R.string.oc_label_bank_transfer), item.count, item.amount, 5));
                } else if (item.paymentType == OrderPaymentType.PAY_FOODY_SETTLEMENT.id) {
                    totals.paymentRows.add(new ReportData.PaymentRow(AirpayIconHelper.getFoodyLabel(getContext(), true), item.count, item.amount, 6));
                } else if (item.paymentType == OrderPaymentType.PAY_AIRPAY_BSC.id ||
                        item.paymentType == OrderPaymentType.PAY_AIRPAY_CSB_STATIC.id ||
                        item.paymentType == OrderPaymentType.PAY_AIRPAY_CSB_DYNAMIC.id) {
                    airpayCount += item.count;
                    airpayAmount = airpayAmount.add(item.amount);
                } else {
                    otherCount += item.count;
                    otherAmount = otherAmount.add(item.amount);
                }
            }
            // A grouped row is added only for a positive summed count. For example, two QR split
            // items with counts 1 and 2 give one row with count 3.
            if (airpayCount > 0) {
                totals.paymentRows.add(new ReportData.PaymentRow(AirpayIconHelper.getAirpayLabel(getContext()), airpayCount, airpayAmount, 7));
            }
            if (otherCount > 0) {
                totals.paymentRows.add(new ReportData.PaymentRow(getContext().getString(R.string.oc_label_other), otherCount, otherAmount, 8));
            }
        }

        Collections.sort(totals.qrItems, new Comparator<ReportData.QrItem>() {
            @Override
            public int compare(ReportData.QrItem o1, ReportData.QrItem o2) {
                // Sorts ascending by sortOrder; Collections.sort is stable, so items with equal
                // orders keep their insertion order.
                return o1.sortOrder - o2.sortOrder;
            }
        });

        Collections.sort(totals.paymentRows, new Comparator<ReportData.PaymentRow>() {
            @Override
            public int compare(ReportData.PaymentRow o1, ReportData.PaymentRow o2) {
                return o1.sortOrder - o2.sortOrder;
            }
        });

        // The filter order type passed through decides which method rows buildRows hides.
        buildRows(totals, filterOrderType);
    }

    /**
     * Populate data from computed result
     */
    private void buildRows(ReportData.PaymentTotals result, int orderType) {
        // Clearing first makes each call replace the earlier table contents rather than add to
        // them.
        rows.clear();
        // A method row appears only when its count is nonzero. Rows come in a fixed order: cash,
        // cards, bank transfer or ATM and JCB, QR, food settlement, other, split.
        if (result.cashCount != 0) {
            rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_cash), String.valueOf(result.cashCount), MoneyFormatter.formatRounded(result.cashAmount))));
        }
        // Visa and Mastercard show when the feature flag is on; otherwise they show only when the
        // filter is not the delivery order type.
        if (CommonHelper.isFeatureAvailable() || orderType != OrderType.ORDER_TYPE_DELIVERY.id) {
            if (result.visaCount != 0) {
                rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_visa), String.valueOf(result.visaCount), MoneyFormatter.formatRounded(result.visaAmount))));
            }
            if (result.mastercardCount != 0) {
                rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_mastercard), String.valueOf(result.mastercardCount), MoneyFormatter.formatRounded(result.mastercardAmount))));
            }
        }
        // Bank transfer shows only when isFeatureAvailable is true. ATM and JCB show only when
        // isFeatureUnavailable is true and the filter is not delivery. If neither helper returns
        // true, none of the three rows appears.
        if (CommonHelper.isFeatureAvailable()) {
            if (result.bankTransferCount != 0) {
                rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_bank_transfer), String.valueOf(result.bankTransferCount), MoneyFormatter.formatRounded(result.bankTransferAmount))));
            }
        } else if (CommonHelper.isFeatureUnavailable()) {
            if (orderType != OrderType.ORDER_TYPE_DELIVERY.id) {
                if (result.atmCount != 0) {
                    rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_ATM), String.valueOf(result.atmCount), MoneyFormatter.formatRounded(result.atmAmount))));
                }
                if (result.jcbCount != 0) {
                    rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_JCB), String.valueOf(result.jcbCount), MoneyFormatter.formatRounded(result.jcbAmount))));
                }
            }
        }
        // The airpay row carries one bullet detail line per QrItem, in the order sorted in
        // computeTotals.
        if (result.airpayCount != 0) {
            List<List<String>> details = new ArrayList<>();
            for (ReportData.QrItem item : result.qrItems) {
                details.add(Arrays.asList("•  " + item.label, String.valueOf(item.count), MoneyFormatter.formatRounded(item.amount)));
            }
            rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(AirpayIconHelper.getAirpayLabel(getContext()), String.valueOf(result.airpayCount), MoneyFormatter.formatRounded(result.airpayAmount)), details));
        }
        if (CommonHelper.isFeatureUnavailable()) {
            if (result.foodyCount != 0) {
                rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(AirpayIconHelper.getFoodyLabel(getContext(), true), String.valueOf(result.foodyCount), MoneyFormatter.formatRounded(result.foodyAmount))));
            }
        }
        if (result.otherCount != 0) {
            rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_other), String.valueOf(result.otherCount), MoneyFormatter.formatRounded(result.otherAmount))));
        }
        // Each split detail puts the label and formatted amount in the first cell and leaves the
        // count and amount cells empty. For example, a cash part of 40 becomes the cash label,
        // three spaces and 40 formatted by formatRounded.
        if (result.splitCount != 0) {
            List<List<String>> details = new ArrayList<>();
            for (ReportData.PaymentRow row : result.paymentRows) {
                details.add(Arrays.asList("•  " + row.label + "   " + MoneyFormatter.formatRounded(row.amount), "", ""));
            }

            rows.add(new ReportItemTableAdapter.ItemRow(Arrays.asList(getContext().getString(R.string.oc_label_split_amount), String.valueOf(result.splitCount), MoneyFormatter.formatRounded(result.splitAmount)), details));
        }

        // The total row always uses totalCount and totalAmount, so methods hidden by the filters
        // above still count toward it.
        totalRow.clear();
        totalRow.addAll(totalLabels);
        totalRow.set(1, String.valueOf(result.totalCount));
        totalRow.set(2, MoneyFormatter.formatRounded(result.totalAmount));
    }

    @Override
    public void showSummary(ReportResponse reportResponse) {
        super.showSummary(reportResponse);
        PaymentMethodReport paymentMethodReport = reportResponse.paymentMethodReport;

        // If the payment report is missing, or both of its lists are null or empty, the view stays
        // in loading state and the table keeps whatever it showed before.
        if (paymentMethodReport != null) {
            if ((paymentMethodReport.paymentMethods == null || paymentMethodReport.paymentMethods.isEmpty()) &&
                    (paymentMethodReport.splitPaymentMethods == null || paymentMethodReport.splitPaymentMethods.isEmpty())
            ) {
                setLoading(true);
                return;
            }

            // The filter type (an order type here) drives the delivery-specific hiding in buildRows.
            computeTotals(paymentMethodReport, currentFilter.getFilterType());
            setLoading(false);

            // A fresh adapter is built for every summary and given the rows and totalRow lists
            // that computeTotals has just filled.
            tableAdapter = new ReportItemTableAdapter();
            tableAdapter.setColumnWeights(columnWeights.size(), columnWeights);
            tableAdapter.setRows(rows);
            tableAdapter.setTotalRow(totalRow);

            reportTableView.setColumns(columnWeights.size(), columnWeights, headers);
            reportTableView.setAdapter(tableAdapter);
            reportTableView.refresh();

            // The tab layout is made visible only after a table with data has been set.
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            setLoading(true);
        }
    }

    @Override
    public boolean shouldReloadOnFilterChange() {
        // Always true, so every filter change is reported as needing a reload.
        return true;
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // The strings come from the application context, not from this view's context; the three
        // headers match the three column weights.
        headers = Arrays.asList(
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_payment_method),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_transactions),
                OchaApp.getInstance().getContext().getString(R.string.oc_label_report_total_collected)
        );
        // The first cell is the localized total label; buildRows overwrites the two blanks with
        // the count and the amount.
        totalLabels = Arrays.asList(OchaApp.getInstance().getContext().getString(R.string.oc_label_total), "", "");

        // The list is cleared first, so 5 is the only filter type offered here.
        filterTypes.clear();
        filterTypes.add(5);
    }
}
