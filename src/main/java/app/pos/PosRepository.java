/*
 * Declares the point-of-sale link between this device and a host. It covers connecting,
 * reconnecting and disconnecting; login by shop mobile, token or password hash; cart and order
 * sync; order and invoice creation; and kitchen printing, including retrying and discarding failed
 * jobs. Most operations return rx Observables, while connection state, host address, port and
 * printer readiness are plain synchronous getters. The nested DefaultImpls class holds static
 * bridges that substitute default values for two methods and then call the receiver.
 */
package app.pos;

import app.network.dto.LoginSession;
import app.network.dto.OrderSnapshot;
import app.network.dto.PasswordSalt;
import app.printing2.PrinterJob;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderInvoicePrint;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderListWithReceiptCount;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPackResponse;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.domain.interactor.printer.model.KitchenPrintTaskRequest;
import com.ixtefen.android.ocha.domain.interactor.slave.repo.HostConnectionStatus;
import host.model.HostDeviceList;

import java.util.List;

import rx.Observable;

public interface PosRepository {

    /**
     * Returns the cart details produced by the update, not the carts passed in.
     */
    Observable<List<CartDetail>> updateCarts(List<? extends Cart> carts);

    boolean hasPendingSync();

    Observable<Boolean> discardFailedPrints(List<String> jobIds);

    Observable<List<CartDetail>> loadCartItemsByIds(List<Long> ids);

    /**
     * Cart sync and the order-id query both take a long version.
     */
    Observable<Boolean> syncCart(long version);

    Observable<Integer> requestShutdown(boolean clearIp);

    Observable<List<Cart>> listCarts();

    Observable<HostDeviceList> getConnectedDevices();

    int getHostPort();

    Observable<Boolean> disconnect();

    /**
     * Shop-mobile and token logins both return a PasswordSalt. loginWithPasswordHash takes its
     * salt as a String and returns a LoginSession.
     */
    Observable<PasswordSalt> loginWithShopMobile(String shopMobile, String userName, long userServerId);

    Observable<LoginSession> loginWithPasswordHash(String password, boolean isTokenLogin, boolean isHexPassword, String salt);

    Observable<OrderPackResponse> createOrder(OrderBundle orderBundle, int receiptCount);

    Observable<OrderInvoicePrint> updateOrder(TaxInvoice invoice);

    /**
     * isConnected and isMaster answer synchronously, while observeConnectionStatus streams
     * HostConnectionStatus changes.
     */
    boolean isConnected();

    Observable<HostConnectionStatus> observeConnectionStatus();

    boolean isMaster();

    Observable<Boolean> validateCarts(List<? extends Cart> list);

    void reconnect();

    String getHostIp();

    String getHostName();

    /**
     * Both kitchen-print booleans are passed separately from the cart edits and the receipt count.
     */
    Observable<OrderSnapshot> createOrderWithCartUpdate(OrderBundle orderBundle, List<? extends CartAddOn> cartEditings, int receiptCount, boolean neverPrintKitchenCart, boolean forcePreventDefaultKitchenCart);

    Observable<PasswordSalt> loginWithToken(String userName, long tokenId, String tokenString, long userServerId);

    Observable<OrderPackResponse> getOrdersByIds(List<Long> ids);

    Observable<Boolean> retryFailedPrints(List<String> jobIds);

    boolean isPrinterReady();

    Observable<Boolean> syncOrders(List<Long> orderIds);

    Observable<List<KitchenPrintTaskRequest>> getFailedPrints();

    /**
     * Takes the host IP, port and name directly, while reconnect takes no arguments.
     */
    Observable<Boolean> connect(String ip, int port, String hostName);

    Observable<OrderPackResponse> createInvoice(List<? extends OrderBundle> orderBundles, int receiptCount);

    Observable<Boolean> printKitchenCart(PrinterJob printerJob);

    Observable<OrderListWithReceiptCount> getOrderIds(long version);


    // Bridges for Kotlin default arguments; the mask bits select which defaults apply
    final class DefaultImpls {
        /**
         * A non-null defaultMask throws UnsupportedOperationException before the receiver is
         * called. Only bit 8 of mask is checked, so mask 1 or 2 passes the salt through unchanged.
         */
        public static Observable loginWithPasswordHash(PosRepository receiver, String password, boolean isTokenLogin, boolean isHexPassword, String salt, int mask, Object defaultMask) {
            if (defaultMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loginWithPasswordHash");
            }
            // Bit 8 stands for the fourth parameter, so when it is set salt is replaced by
            // null. For example, mask 8 gives a call with a null salt.
            return receiver.loginWithPasswordHash(password, isTokenLogin, isHexPassword, (mask & 8) != 0 ? null : salt);
        }


        /**
         * As with the login bridge, a non-null defaultMask always throws. Every bit other than
         * 0x10 is ignored, so mask 8 leaves all five arguments exactly as given.
         */
        public static Observable createOrderWithCartUpdate(PosRepository receiver, OrderBundle bundle, List<? extends CartAddOn> cartEditings, int receiptCount, boolean neverPrintKitchenCart, boolean forcePreventDefaultKitchenCart, int mask, Object defaultMask) {
            if (defaultMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createOrderWithCartUpdate");
            }
            // Bit 0x10 stands for the fifth parameter, so when it is set forcePreventDefaultKitchenCart
            // is forced to false. For example, mask 0x10 turns true into false.
            return receiver.createOrderWithCartUpdate(bundle, cartEditings, receiptCount, neverPrintKitchenCart, (mask & 0x10) != 0 ? false : forcePreventDefaultKitchenCart);
        }


    }
}
