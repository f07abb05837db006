/*
 * Static helpers that inject dependencies into a TcpServer by writing its fields directly. No
 * values are checked, so passing null clears the field. Callers must set them before the server
 * uses them.
 */
package app.engine;

import app.cart.datastore.CartRepository;
import app.gcache.Cache;
import app.login.TokenRefreshTask;
import app.order.OrderInteractor;

public final class EngineFieldSetter {

    public static void setCartRequest(TcpServer server, CartRepository cartRequest) {
        server.cartRequest = cartRequest;
    }

    public static void setAutoLoginTask(TcpServer server, TokenRefreshTask autoLoginTask) {
        server.autoLoginTask = autoLoginTask;
    }

    public static void setOrderRequest(TcpServer server, OrderInteractor orderRequest) {
        server.orderRequest = orderRequest;
    }


    public static void setGcache(TcpServer server, Cache gcache) {
        server.gcache = gcache;
    }
}
