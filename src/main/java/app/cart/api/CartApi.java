/*
 * Declares two Rx calls on the cart API: one keyed by app id, display id and language, and one
 * keyed by a cart id.
 */
package app.cart.api;

import app.auth.LoginResponse;
import app.auth.OtpResponse;
import rx.Observable;

public interface CartApi {

    Observable<LoginResponse> fetchCartRecord(String appId,
                                              String displayId,
                                              String language);

    Observable<OtpResponse> fetchCartSummary( String cartId);
}
