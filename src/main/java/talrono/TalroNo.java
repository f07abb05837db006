/*
 * Base for printer drivers: subclasses connect, disconnect, report connection state, send byte
 * commands and name their TalroNoType. callback receives connection events, and
 * TalroNoHolderFactory fills in imageConverter.
 */
package talrono;

import com.ixtefen.receiptprintservice.printer.TalroNoType;

public abstract class TalroNo {

    protected PrinterCallback callback;

    protected PrintImageConverter imageConverter;

    public abstract void sendCommand(String id, PrintCommand command);

    public abstract boolean isConnected();

    public abstract void connect();

    public abstract void disconnect();

    /**
     * Wraps raw bytes so that every send goes through the subclass's sendCommand checks.
     */
    public void sendBytes(String id, byte[] data) {
        sendCommand(id, new PrintCommand(data));
    }

    public abstract TalroNoType getDriverType();

    public void setImageConverter(PrintImageConverter imageConverter) {
        this.imageConverter = imageConverter;
    }

    public void setCallback(PrinterCallback callback) {
        this.callback = callback;
    }
}
