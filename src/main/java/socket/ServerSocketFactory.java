/*
 * Each create call returns a new unbound ServerSocket, which must be bound before it accepts
 * connections. Construction may throw IOException.
 */
package socket;

import app.bytes.ThrowingFactory;

import java.io.IOException;
import java.net.ServerSocket;

public final class ServerSocketFactory implements ThrowingFactory<ServerSocket, IOException> {
    @Override
    public ServerSocket create() throws IOException {
        return new ServerSocket();
    }
}
