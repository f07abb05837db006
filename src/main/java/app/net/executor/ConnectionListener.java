package app.net.executor;

import app.engine.ClientHandler;

/**
 * Receives client handler events and closes connections, optionally forcing the close.
 */
public interface ConnectionListener {

    void onEvent(ClientHandler handler);

    void closeAll(boolean force);

    // default-argument helper for closeAll
    public final class ConnectionListenerKt {
        /**
         * Bit 0 of i set means z was omitted and defaults to false; a non-null obj means a super
         * call, which is rejected.
         */
        public static void closeAll$default(ConnectionListener receiver, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: closeAll");
            }
            if ((i & 1) != 0) {
                z = false;
            }
            receiver.closeAll(z);
        }
    }
}
