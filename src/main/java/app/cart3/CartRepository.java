/*
 * Declares the cart store contract on top of the generic Repository keyed by String. It adds batch
 * operations over cart lists, lookups by String code, Long id or time, and print-count handling
 * fed by PrintJobModel lists.
 */
package app.cart3;

import app.base.Repository;
import app.printing.model.PrintJobModel;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;

import java.util.List;

import rx.Observable;

/**
 * Cart storage keyed by String. Most lookups return rx Observables, but clearCarts,
 * applyPrintCounts, incrementPrintCount and countUnsyncedCarts run synchronously.
 */
public interface CartRepository extends Repository<Cart, String> {
    void clearCarts(List<Cart> carts);

    List<Cart> applyPrintCounts(List<Cart> carts, List<PrintJobModel> printJobs);

    Observable<Boolean> validateCarts(List<Cart> carts);

    Observable<List<Cart>> refreshCarts(List<Cart> carts);

    Observable<List<Cart>> deleteCarts(List<Cart> carts);

    /**
     * Takes String codes, while getCartsById takes Long ids and getCart a single String cid.
     */
    Observable<List<Cart>> getCartsByCodes(List<String> CartCodes);

    Observable<List<Cart>> getCarts();

    Observable<List<Cart>> updateCarts(List<Cart> carts);

    Observable<List<Cart>> getCartsSince(long time);

    Observable<String> getCartQrCodeUrl(String cartCid);

    Observable<Cart> saveCart(Cart cart);

    Observable<Cart> getCart(String cartCid);

    void incrementPrintCount(String id);

    Observable<List<Cart>> mergeCarts(List<Cart> carts);

    Observable<Pair2<List<Long>, List<String>>> getCartIdPairs();

    Observable<Boolean> hasPendingCarts();

    Observable<List<Cart>> getActiveCarts();

    /**
     * Declared as a boxed Long, so the result may be null and callers that unbox it must allow for
     * that.
     */
    Long countUnsyncedCarts();

    Observable<List<Cart>> getCartsById(List<Long> cartIds);

    Observable<List<Cart>> getPendingCarts();

    Observable<Boolean> savePrintCounts(List<PrintJobModel> printJobs);
}
