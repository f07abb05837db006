/*
 * Chains four asynchronous steps into one observable: the session found by client id, its cash
 * flows, the current print setting, then the printer gateway call, with each source cut to its
 * first emission. buildReceipt is the static layout step between loading and printing, and it
 * receives the print time as a parameter instead of reading the clock. clientId, bitmapSource and
 * the Buddhist-date flag must be set before the observable is built, because buildObservable reads
 * them then.
 */
package app.cashdrawer3;

import android.app.Application;
import android.content.Context;

import app.binding.model.PrinterGateway;
import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.remote2.ApiService;
import app.report.TimeUtils;
import app.task.BaseTask;
import app.util.Pair2;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.exception.NoPrinterException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;
import com.ochapos.th.R;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * Prints the receipt of one drawer session: loads the session and its cash flows, lays out the
 * receipt and sends the image made by bitmapSource to the cashier printer.
 */
public class PrinterInteractor extends BaseTask<PrinterEvent> {

    /** Client id of the session to print. */
    public String clientId;

    /** Turns the receipt, the 58 mm flag and the high-density (driver 6) flag into the image stream. */
    public Func3<BitmapSource, Boolean, Boolean, InputStream> bitmapSource;

    /**
     * Set by both drawer screens when the app language is not English: the receipt then writes
     * its dates in the Buddhist era, like the Thai screens.
     */
    private boolean forcePrint;

    /**
     * Serves both the session lookup and the cash flow search.
     */
    private final ApiService repository;
    private final PrintSettingRepository printSettingRepository;
    private final PrinterGateway printerGateway;
    private final Application application;

    /**
     * Protected, so code outside app.cashdrawer3 that is not a subclass builds it through
     * PrinterInteractorFactory.
     */
    protected PrinterInteractor(ApiService repository, PrintSettingRepository printSettingRepository,
                                PrinterGateway printerGateway, Application application,
                                BackgroundExecutor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
        this.printSettingRepository = printSettingRepository;
        this.printerGateway = printerGateway;
        this.application = application;
    }

    public void setForcePrint(boolean forcePrint) {
        this.forcePrint = forcePrint;
    }

    @Override
    protected Observable<PrinterEvent> buildObservable() {
        // bitmapSource and forcePrint are captured at build time, so setting them later does not
        // affect this observable.
        final Func3<BitmapSource, Boolean, Boolean, InputStream> source = bitmapSource;
        final boolean buddhistDates = forcePrint;
        // Only the first session emitted is used; if none is emitted the chain completes without
        // printing.
        return repository.findByCode(clientId).take(1)
                .flatMap(new Func1<CashDrawerSession, Observable<BitmapSource>>() {
                    @Override
                    public Observable<BitmapSource> call(final CashDrawerSession session) {
                        final CashDrawerSession normalized;
                        // An exception from normalizeSession ends the chain with that error, so
                        // nothing is printed.
                        try {
                            normalized = CashDrawerConverter.normalizeSession(session);
                        } catch (Exception e) {
                            return Observable.error(e);
                        }
                        // every pay-in and pay-out of the session, uploaded or not (listForName
                        // gives only those not yet uploaded)
                        return repository.searchItems(normalized.clientId, 0, Integer.MAX_VALUE).take(1)
                                .map(new Func1<List<CashDrawerFlow>, BitmapSource>() {
                                    @Override
                                    public BitmapSource call(List<CashDrawerFlow> flows) {
                                        // The print time is taken when the flows arrive.
                                        return buildReceipt(application, normalized, flows, buddhistDates, TimeUtils.now());
                                    }
                                });
                    }
                })
                .flatMap(new Func1<BitmapSource, Observable<PrinterEvent>>() {
                    @Override
                    public Observable<PrinterEvent> call(final BitmapSource receipt) {
                        return printSettingRepository.getPrintSetting().take(1)
                                .flatMap(new Func1<PrinterConfig, Observable<PrinterEvent>>() {
                                    @Override
                                    public Observable<PrinterEvent> call(PrinterConfig config) {
                                        // A null config ends the chain with NoPrinterException,
                                        // and bitmapSource is never called.
                                        if (config == null) {
                                            return Observable.error(new NoPrinterException("no printer"));
                                        }
                                        // The image is rendered only here, once the config is
                                        // known, because bitmapSource takes the config's 58 mm and
                                        // driver 6 flags.
                                        return printerGateway.printWithSetting(application, config,
                                                source.call(receipt, config.isPrinterMode58(), config.isDriver6()));
                                    }
                                });
                    }
                });
    }

    /**
     * Header: title, start time and, for an ended session, end time (stored in seconds). Body:
     * starting cash, cash sales of the shop and of delivery, refunds (negative), each pay-in and
     * pay-out flow (pay-outs negative, titled by their note when there is one), tips and the
     * expected cash; an ended session adds the counted cash and its difference from the expected
     * cash. Footer: the print time.
     */
    static BitmapSource buildReceipt(Context context, CashDrawerSession session, List<CashDrawerFlow> flows,
                                     boolean buddhistDates, long printTime) {
        // Any status other than 1 counts as ended; for example, status 2 adds the end time when it
        // is positive, plus the counted cash and difference rows.
        boolean ended = session.status != 1;
        List<String> header = new ArrayList<>();
        header.add(context.getString(R.string.oc_title_drawer_session));
        // Times are stored in seconds and multiplied by 1000L; the long literal makes the product
        // long, so a seconds value such as 1,700,000,000 becomes 1,700,000,000,000 without int
        // overflow.
        header.add(context.getString(R.string.oc_button_start_drawer) + ": " + formatTime(session.startime * 1000L, buddhistDates));
        // An ended session whose endtime is 0 or less prints no end line.
        if (ended && session.endtime > 0) {
            header.add(context.getString(R.string.oc_button_end_drawer) + ": " + formatTime(session.endtime * 1000L, buddhistDates));
        }

        List<Pair2<String, String>> body = new ArrayList<>();
        body.add(row(context.getString(R.string.oc_label_starting_cash), amount(session.startCash)));
        body.add(row(context.getString(R.string.oc_label_cash_sales_shop), amount(session.sales)));
        body.add(row(context.getString(R.string.oc_label_cash_sales_delivery), amount(session.deliverySales)));
        // Negated so the refund reads as a deduction; a stored refund of "50" prints as -50.
        body.add(row(context.getString(R.string.oc_label_refunds), amount(session.refund).negate()));
        // A null flow list adds no flow rows, but the fixed rows still print.
        if (flows != null) {
            for (CashDrawerFlow flow : flows) {
                // Only pay-in and pay-out flows give rows, and every other type is skipped;
                // pay-outs are negated, so a pay-out of "200" prints as -200.
                boolean payIn = flow.type == CashFlowType.DRAWER_ACT_PAY_IN.id;
                if (!payIn && flow.type != CashFlowType.DRAWER_ACT_PAY_OUT.id) {
                    continue;
                }
                // A null or empty note falls back to the localized pay-in or pay-out label.
                String title = flow.note == null || flow.note.isEmpty()
                        ? context.getString(payIn ? R.string.oc_button_pay_in : R.string.oc_button_pay_out) : flow.note;
                BigDecimal value = amount(flow.amount);
                body.add(row(title, payIn ? value : value.negate()));
            }
        }
        body.add(row(context.getString(R.string.oc_label_tips), amount(session.tips)));
        // Expected cash comes from the session's decimal field as it stands, without the text
        // parsing used for the other amounts.
        body.add(row(context.getString(R.string.oc_label_expected_in_drawer), session.expectedCashDecimal));
        if (ended) {
            BigDecimal actual = amount(session.actualCash);
            body.add(row(context.getString(R.string.oc_label_actual_in_drawer), actual));
            // The difference is counted minus expected: counted 950 against expected 1000 gives
            // -50.
            body.add(row(context.getString(R.string.oc_label_difference), actual.subtract(session.expectedCashDecimal)));
        }

        List<String> footer = new ArrayList<>();
        // printTime is already in milliseconds, unlike the session times.
        footer.add(context.getString(R.string.oc_label_print_time) + ": " + formatTime(printTime, buddhistDates));
        return new BitmapSource(header, body, footer);
    }

    /**
     * Every body row's right side is text formatted with the currency symbol by MoneyFormatter.
     */
    private static Pair2<String, String> row(String label, BigDecimal value) {
        return Pair2.of(label, MoneyFormatter.formatMoneyWithSymbol(value));
    }

    /** An amount kept as text; empty text counts as zero. */
    private static BigDecimal amount(String value) {
        // Zero is passed as the fallback and a null result is still mapped to zero, so callers
        // always get a non-null BigDecimal.
        BigDecimal parsed = CashDrawerConverter.parseAmount(value, BigDecimal.ZERO);
        return parsed == null ? BigDecimal.ZERO : parsed;
    }

    private static String formatTime(long millis, boolean buddhistDates) {
        // A new format is made per call, since SimpleDateFormat instances are not thread-safe; the
        // English locale keeps the digits fixed whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        return buddhistDates ? DateTimeUtils.formatDateBuddhist(format, millis) : DateTimeUtils.format(format, millis);
    }
}
