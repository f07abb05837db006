// Stand-in for Sunmi's built-in printer service (com.sunmi:printerlibrary, not served here), under the name
// the app gives it. The printer is a device that the JVM doesn't have: this one accepts every call, reports
// it done (onRunResult(true)) and keeps what was sent to it, in order, so that a run can read it back with
// PrinterService.getPrinted(). Its status is 1, a ready printer. Only the members the app calls, and that one.
package printerservice;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrinterService {

    /**
     * One call the printer accepted: its name ("printBitmap", "sendRawData", "feedLines", ...) and its
     * arguments other than the callback (a Bitmap, a byte[], an Integer ...).
     */
    public static final class Printed {
        public final String command;
        public final List<Object> args;

        Printed(String command, Object... args) {
            this.command = command;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            return command + args;
        }
    }

    private static final List<Printed> printed = new ArrayList<>();

    PrinterService() {
    }

    /**
     * What the printer was sent, in order, since the start.
     */
    public static List<Printed> getPrinted() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    private static void accept(PrintResultCallback callback, String command, Object... args) throws RemoteException {
        synchronized (printed) {
            printed.add(new Printed(command, args));
        }
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    public int getStatus() throws RemoteException {
        return 1;
    }

    public void initPrinter(PrintResultCallback callback) throws RemoteException {
        accept(callback, "initPrinter");
    }

    public void setAlignment(int alignment, PrintResultCallback callback) throws RemoteException {
        accept(callback, "setAlignment", alignment);
    }

    public void printBitmap(Bitmap bitmap, PrintResultCallback callback) throws RemoteException {
        accept(callback, "printBitmap", bitmap);
    }

    public void printBitmapWithMode(Bitmap bitmap, int mode, PrintResultCallback callback) throws RemoteException {
        accept(callback, "printBitmapWithMode", bitmap, mode);
    }

    public void feedLines(int lines, PrintResultCallback callback) throws RemoteException {
        accept(callback, "feedLines", lines);
    }

    public void sendRawData(byte[] data, PrintResultCallback callback) throws RemoteException {
        accept(callback, "sendRawData", (Object) data.clone());
    }

    public void cutPaper(PrintResultCallback callback) throws RemoteException {
        accept(callback, "cutPaper");
    }

    public void openDrawer(PrintResultCallback callback) throws RemoteException {
        accept(callback, "openDrawer");
    }
}
