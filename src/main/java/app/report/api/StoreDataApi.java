/*
 * Declares reactive store lookups for product types, product groups, purchase records by code and
 * account details by id, each returned as an Observable. submitRequest takes an in-app purchase
 * and emits a Long.
 */
package app.report.api;

import billing.model.AccountDetails;
import billing.model.InAppPurchase;
import billing.model.MallProduct;
import billing.model.Product;
import billing.model.PurchaseRecord;

import java.util.List;

import rx.Observable;

public interface StoreDataApi {
    Observable<List<MallProduct>> loadTypes();
    Observable<List<Product>> loadGroups();
    Observable<List<PurchaseRecord>> loadItems(String code);
    Observable<AccountDetails> loadDetail(String id);
    Observable<Long> submitRequest(InAppPurchase purchase);
}
