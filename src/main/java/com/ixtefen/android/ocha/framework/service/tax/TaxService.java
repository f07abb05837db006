/*
 * Retrofit interface for taxes and VAT invoices. Original and v2 endpoints for fetching and
 * updating taxes sit side by side, alongside an invoice-issue call, and each POSTs its argument as
 * JSON.
 */
package com.ixtefen.android.ocha.framework.service.tax;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.tax.InvoiceDocument;
import app.tax.InvoiceRequest;
import app.tax.TaxListResponse;
import app.tax.TaxListWrapper;
import app.tax.TaxResponse;
import app.tax.TaxVersion;
import app.tax.TaxWrapper;

public interface TaxService {
    @POST("/api/tax/get/")
    Observable<TaxResponse> getTaxes(@Body TaxVersion body);

    @POST("/api/tax/update/")
    Observable<TaxListResponse> createOrUpdateTaxes(@Body TaxListWrapper body);

    @POST("/api/v2/tax/get/")
    Observable<TaxResponse> getTaxesV2(@Body TaxVersion body);

    /**
     * Unlike the v1 update, the v2 reply is an untyped Object.
     */
    @POST("/api/v2/tax/update/")
    Observable<Object> createOrUpdateTaxV2(@Body TaxWrapper body);

    @POST("/api/tax/vat/invoice/issue/")
    Observable<InvoiceDocument> issueInvoice(@Body InvoiceRequest body);

}
