/*
 * Static setters that place each use case into a TaxInvoicePrintPresenter's package-private
 * fields. All six need to be set before the presenter is used, because its methods and
 * unsubscribe2 call them without null checks.
 */
package app.taxinvoice;

import app.membership.query.MembershipByIdTask;
import app.order.payment.OrderByIdUseCase;
import app.order.payment.OrderSyncUseCase;
import app.order.task.IssueInvoiceTask;
import printer.bond.CachedPrinterUseCase;
import printing.TabPrintTask;

/**
 * There is one setter per field. Each overwrites the previous value, so calling one twice keeps
 * the last use case.
 */
public final class TaxInvoicePrintPresenterInjector {
    public static void setOrderLoader(TaxInvoicePrintPresenter p, OrderByIdUseCase orderLoader) {
        p.orderLoader = orderLoader;
    }
    public static void setPrinter(TaxInvoicePrintPresenter p, TabPrintTask t) {
        p.printer = t;
    }
    public static void setTaxInvoiceUpdater(TaxInvoicePrintPresenter p, OrderSyncUseCase t) {
        p.taxInvoiceUpdater = t;
    }
    public static void setTaxInvoiceIssuer(TaxInvoicePrintPresenter p, IssueInvoiceTask model) {
        p.taxInvoiceIssuer = model;
    }
    public static void setInvoiceInteractor(TaxInvoicePrintPresenter p, CachedPrinterUseCase model) {
        p.invoiceInteractor = model;
    }
    public static void setMemberInteractor(TaxInvoicePrintPresenter p, MembershipByIdTask model) {
        p.memberInteractor = model;
    }

}
