/*
 * Runnable that waits on the printer's input stream for one print request and, for each byte
 * received, logs it in hex and tells the connection to cancel that request.
 */
package app.printer.lan;

import com.ixtefen.receiptprintservice.PrinterConnection;

import app.common.Logger2;
import java.util.Locale;

public class ResponseReceiverThread implements Runnable {
    private final ByteReader reader;
    private final PrinterConnection connection;
    private final String requestId;

    public ResponseReceiverThread(PrinterConnection connection, ByteReader reader, String requestId) {
        this.reader = reader;
        this.connection = connection;
        this.requestId = requestId;
    }


    @Override
    public void run() {
        try {

            // Enter loop for receiving response bytes
            while (!Thread.interrupted()) {
                    // Blocks until one byte arrives; at end of stream readBytes returns null,
                    // indexing it throws, and the outer catch logs the error and ends the task.
                    // Otherwise the loop stops only when the thread is interrupted.
                    byte[] bytes = this.reader.readBytes(1);
                    Logger2.debug("ReceiverThread", String.format(Locale.US, "received byte %X", bytes[0]));
                    this.connection.cancelRequest(this.requestId);


            }
        } catch (Exception e) {
            Logger2.error("ReceiverThread", e.getMessage(), e);
        }
    }
}
