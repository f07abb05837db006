package app.data.order;

import app.base.Repository;
import app.cart.pricing.TaxInfo;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import java.util.List;

import rx.Observable;

import tax.model.Tax;

/**
 * Tax repository keyed by String ids; every read and write is exposed as an Observable, so
 * callers decide the threading.
 */
public interface OrderDataSource extends Repository<Tax, String> {

    /**
     * Emits the issued invoice's file path paired with the invoice the server returned.
     */
    Observable<Pair2<String, TaxInvoice>> issueInvoice(OrderDraft orderDraft, TaxInvoice taxInvoice);

    Observable<Tax> getServiceChargeWithUpdates();

    Observable<Tax> saveServiceCharge(Tax tax);

    long getLastSyncTime();

    Observable<Tax> saveTax(Tax tax);

    Observable<List<Tax>> getTaxesWithUpdates();

    Observable<Tax> getServiceCharge();

    Observable<List<Tax>> syncTaxes();

    Observable<List<Tax>> getLocalTaxesWithUpdates();

    Observable<TaxInfo> getTaxGroupsWithUpdates();

    Observable<TaxInfo> getTaxGroups();

    Observable<TaxInfo> getBackupTaxGroups();
}
