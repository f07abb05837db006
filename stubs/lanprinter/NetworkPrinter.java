// Stand-in for a network (LAN) receipt or kitchen printer, a device this machine doesn't have: an ESC/POS
// printer listening on 127.0.0.1 that the app's network printer screens connect to by address and port.
// It keeps the bytes of each connection (one print job) in order, so a run can read them with getPrinted(),
// and answers the real-time status request (DLE EOT n) with a ready printer's status byte, as such a
// printer does.
package lanprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class NetworkPrinter {

    /** Status byte of DLE EOT 1-4 for a printer that is online, closed, with paper and no error. */
    private static final int READY = 0x12;

    private final ServerSocket socket;
    private final List<ByteArrayOutputStream> printed = new ArrayList<>();
    private final List<Socket> connections = new ArrayList<>();

    private NetworkPrinter(ServerSocket socket) {
        this.socket = socket;
    }

    /** A printer on 127.0.0.1 at a free port (getPort()). */
    public static NetworkPrinter start() throws IOException {
        return start(0);
    }

    /** A printer on 127.0.0.1 at this port: one switched on again where it was, after stop(). */
    public static NetworkPrinter start(int port) throws IOException {
        NetworkPrinter printer = new NetworkPrinter(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread accept = new Thread(printer::accept, "NetworkPrinter");
        accept.setDaemon(true);
        accept.start();
        return printer;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The bytes received on each connection that sent any, in order. */
    public List<byte[]> getPrinted() {
        List<byte[]> jobs = new ArrayList<>();
        synchronized (printed) {
            for (ByteArrayOutputStream job : printed) {
                if (job.size() > 0) {
                    jobs.add(job.toByteArray());
                }
            }
        }
        return jobs;
    }

    /** Switched off: no new connection, and the open ones are cut. */
    public void stop() throws IOException {
        socket.close();
        synchronized (connections) {
            for (Socket c : connections) {
                c.close();
            }
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                synchronized (connections) {
                    connections.add(client);
                }
                Thread serve = new Thread(() -> serve(client), "NetworkPrinter-job");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        synchronized (printed) {
            printed.add(job);
        }
        int last2 = -1;
        int last1 = -1;
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                synchronized (printed) {
                    job.write(buffer, 0, n);
                }
                for (int i = 0; i < n; i++) {
                    int b = buffer[i];
                    if (last2 == 0x10 && last1 == 0x04 && b >= 1 && b <= 4) {
                        out.write(READY);
                        out.flush();
                    }
                    last2 = last1;
                    last1 = b;
                }
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }
}
