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
         * Bit 0 of mask set means force was omitted and defaults to false; a non-null defaultMask
         * means a super call, which is rejected.
         */
        public static void closeAll$default(ConnectionListener receiver, boolean force, int mask, Object defaultMask) {
            if (defaultMask != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: closeAll");
            }
            if ((mask & 1) != 0) {
                force = false;
            }
            receiver.closeAll(force);
        }
    }
}
