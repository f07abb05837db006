/*
 * Wraps the tax service's remote calls as Observables, each passed through
 * NetworkUtils2.withAuthRetry. Each method first moves its arguments into the request type that
 * TaxService expects: a list wrapper, a version holder or an invoice request. The only state is
 * the injected TaxService.
 */
package order.tax;

import app.common.NetworkUtils2;

import android.util.Log;

import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.framework.service.tax.TaxService;

import java.util.List;

import rx.Observable;

import app.tax.InvoiceDocument;
import app.tax.InvoiceRequest;
import app.tax.TaxListResponse;
import app.tax.TaxListWrapper;
import app.tax.TaxResponse;
import app.tax.TaxVersion;

import tax.model.Tax;

public class TaxApi {
    private TaxService taxService;

    public TaxApi(TaxService taxService) {
        this.taxService = taxService;
    }

    /**
     * taxes must not be null, because its size is logged before the request is built. The list is
     * sent inside a TaxListWrapper.
     */
    public Observable<TaxListResponse> createOrUpdateTaxes(List<Tax> taxes) {
        TaxListWrapper taxListWrapper = new TaxListWrapper();
        taxListWrapper.taxes = taxes;

        Log.d("DEBUG", "taxes: " + taxes.size());

        return NetworkUtils2.withAuthRetry(taxService.createOrUpdateTaxes(taxListWrapper));
    }

    /**
     * timestamp is sent as the taxVersion field. TaxPresenter passes the stored tax version here,
     * not a clock time.
     */
    public Observable<TaxResponse> getTaxes(long timestamp) {
        TaxVersion taxVersion = new TaxVersion();
        taxVersion.taxVersion = timestamp;
        return NetworkUtils2.withAuthRetry(taxService.getTaxes(taxVersion));
    }

    /**
     * Most fields keep their names, but orderId becomes orderCid, orderPaymentId becomes
     * orderPaymentCid, and each customer field becomes a buyer field. For example, customerTaxId
     * becomes buyerTaxId.
     */
    public Observable<InvoiceDocument> issueInvoice(TaxInvoice taxInvoice) {
        InvoiceRequest request = new InvoiceRequest();
        request.orderCid = taxInvoice.orderId;
        request.orderPaymentCid = taxInvoice.orderPaymentId;
        request.issueTo = taxInvoice.issueTo;
        request.buyerTaxId = taxInvoice.customerTaxId;
        request.buyerName = taxInvoice.customerName;
        request.buyerAddress = taxInvoice.customerAddress;
        request.buyerEmail = taxInvoice.customerEmail;
        request.buyerPhone = taxInvoice.customerPhone;
        request.invoiceType = taxInvoice.invoiceType;
        request.templateCode = taxInvoice.templateCode;
        request.invoiceSeries = taxInvoice.invoiceSeries;
        request.idCard = taxInvoice.idCard;
        request.budgetaryRelationshipUnitCode = taxInvoice.budgetaryRelationshipUnitCode;
        request.taxType = taxInvoice.taxType;
        return NetworkUtils2.withAuthRetry(taxService.issueInvoice(request));
    }
}
