/*
 * Singleton wrapper around a bound printer service: bindService starts the binding and the
 * connection callback stores the service on connect and clears it on disconnect. Every printing
 * call checks that stored service first; the line-spacing helpers and cutPaper quietly do nothing
 * without it, while status, init, drawer and print calls throw NullPointerException. Print calls
 * send alignment, the bitmap and a paper feed in that order, and print results come back through a
 * PrintCallback adapted by createPrintResultCallback. Line spacing is changed by raw byte commands
 * and stays in effect for later jobs until changed again.
 */
package printer2;

import app.common.Logger2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.sunmi.peripheral.printer.InnerPrinterException;


import printerservice.PrintResultCallback;
import printerservice.PrinterConnectionCallback;
import printerservice.PrinterService;
import printerservice.PrinterServiceManager;

public class PrinterUtil {

    /**
     * Raw byte commands sent unchanged through sendRawData by the line-spacing helpers.
     */
    private static final byte[] lineSpacingZeroCmd = new byte[]{0x1b, 0x33, 0x00};
    private static final byte[] defaultLineSpacingCmd = new byte[]{0x1b, 0x32, 0x00};
    private static final byte[] lineSpacing100Cmd = new byte[]{0x1b, 0x33, 100};

    /**
     * Created eagerly once; every caller shares the single service reference.
     */
    private static PrinterUtil instance = new PrinterUtil();

    private PrinterService printerService;

    private int[] positionTable = {1536, 1280, 1024, 768, 512,
            256, 0, 65535, 65279, 65023, 64767, 64511,
            64255};

    private PrinterUtil() {
        // do nothing
    }

    public static PrinterUtil getInstance() {
        return instance;
    }

    /**
     * The only writer of printerService, so the service is usable only between onConnected and
     * onDisconnected.
     */
    private PrinterConnectionCallback serviceConnection = new PrinterConnectionCallback() {
        @Override
        protected void onConnected(PrinterService service) {
            Logger2.INSTANCE.warnFormat("AidlUtil", "onServiceConnected");
            printerService = service;
        }

        @Override
        protected void onDisconnected() {
            Logger2.INSTANCE.warnFormat("AidlUtil", "onServiceDisconnected");
            printerService = null;
        }
    };

    /**
     * Bind Sunmi Printer Service
     */
    public void bindService(Context context) {
        try {
            // The application context keeps the binding from holding a shorter-lived context; a
            // bind failure is logged and leaves the service null.
            PrinterServiceManager.getInstance().bindService(context.getApplicationContext(), serviceConnection);
        } catch (InnerPrinterException e) {
            Logger2.INSTANCE.errorFormat("AidlUtil", "bind inner printer error. " + e.getMessage());
        }
    }

    public void cutPaper() {
        if (printerService == null) {
            return;
        }
        try {
            printerService.cutPaper(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the printer service status.
     *
     * @return the status, or 3 when it can't be read
     */
    public int getStatus() {
        // Returns 3 when the remote call throws; a missing service throws instead of returning 3.
        int res = 3;
        if (printerService != null) {
            try {
                res = printerService.getStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            throw new NullPointerException("Pinter service is Null.... Can't get status ");

        return res;
    }

    /**
     * Init printer
     */
    public void initPrinter() throws Exception {
        if (printerService == null) {
            throw new NullPointerException("Service not connected.. Can't initial Printer ");
        } else {
            try {
                printerService.initPrinter(null);
            } catch (RemoteException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Open the cash drawer
     */
    public void openCashDrawer(PrintCallback callback) throws Exception {
        if (printerService == null) {
            throw new NullPointerException("Service not connected.. Can't Open CashDrawer ");
        } else {
            try {
                // The callback reports success with code 0 as soon as openDrawer returns, not from
                // any printer result.
                printerService.openDrawer(null);
                if (callback != null) {
                    callback.onPrintResult(true, 0, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Print Bitmap
     *
     * @param bitmap image bitmap
     */
    public void printBitmap(Bitmap bitmap, PrintCallback callback) throws Exception {
        if (printerService == null) {
            Logger2.INSTANCE.errorFormat("AidlUtil", "printBitmap failed. woyouService=null");
            throw new NullPointerException("Pinter service is Null.... Can't print bitmap ");
        } else {
            try {
                printerService.setAlignment(1, null);
                // A null callback yields a null result callback, so the job runs without result
                // reporting.
                printerService.printBitmap(bitmap, createPrintResultCallback(callback));
                // Feeds three lines after the image; printBitmapWithSpacing lets the caller choose
                // this count.
                printerService.feedLines(3, null);
            } catch (RemoteException e) {
                Logger2.INSTANCE.errorFormat("AidlUtil", "printBitmap error. " + e.getMessage());
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Type 2 uses the plain bitmap print; type 6 prints with large line spacing, the others reset it first.
    @Deprecated
    public void printBitmapWithType(Bitmap bitmap, PrintCallback callback, int paperType) throws Exception {
        Logger2.INSTANCE.warnFormat("AidlUtil", "printBitmap. type=" + paperType);
        // Type 5 prints without changing spacing, so it keeps whatever spacing an earlier job left
        // set.
        if (paperType == 5) {
            printBitmapWithSpacing(bitmap, 3, callback);
        } else if (paperType == 6) {
            // getInstance returns this same singleton, so this is the same as calling the method
            // directly.
            PrinterUtil.getInstance().setLineSpacingLarge();
            printBitmapWithSpacing(bitmap, 3, callback);
        } else {
            PrinterUtil.getInstance().resetLineSpacing();
            if (paperType == 2) {
                printBitmap(bitmap, callback);
            } else {
                printBitmapWithSpacing(bitmap, 3, callback);
            }
        }
    }

    public void printBitmapWithSpacing(Bitmap bitmap, int feedPaperCutsize, PrintCallback callback) throws Exception {
        if (printerService == null) {
            Logger2.INSTANCE.errorFormat("AidlUtil", "printBitmapWithNewType failed. woyouService=null");
            throw new NullPointerException("Pinter service is Null.... Can't print bitmap ");
        } else {
            try {
                printerService.setAlignment(1, null);
                // Same order as printBitmap but uses printBitmapWithMode with a fixed mode
                // argument.
                printerService.printBitmapWithMode(bitmap, 2, createPrintResultCallback(callback));
                printerService.feedLines(feedPaperCutsize, null);
            } catch (RemoteException e) {
                Logger2.INSTANCE.errorFormat("AidlUtil", "printBitmapWithNewType error. " + e.getMessage());
                e.printStackTrace();
                throw e;
            }
        }
    }

    public void sendRawData(byte[] data) throws Exception {
        if (printerService == null) {
            throw new NullPointerException("Service not connected.. Can't send Raw Data ");
        } else {
            try {
                // Bytes are forwarded unchanged with no result callback.
                printerService.sendRawData(data, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    public void setLineSpacingLarge() {
        if (printerService == null) {
            return;
        }
        try {
            // sendRawData's exceptions are caught, so a failed spacing change does not stop the
            // print that follows.
            sendRawData(lineSpacing100Cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetLineSpacing() {
        if (printerService == null) {
            return;
        }
        try {
            // The two commands are sent in this order; if the first throws, the second is skipped.
            sendRawData(defaultLineSpacingCmd);
            sendRawData(lineSpacingZeroCmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapts the service callbacks to PrintCallback: a print result succeeds only when its code is
     * 0, a run result passes its flag with code 0, and a raised exception is always a failure. A
     * job that reports both run and print results can call the caller more than once.
     */
    private PrintResultCallback createPrintResultCallback(PrintCallback callback) {
        if (callback == null) {
            return null;
        }
        return new PrintResultCallback() {
            @Override
            public void onPrintResult(int code, String msg) throws RemoteException {
                Logger2.INSTANCE.warnFormat("AidlUtil", "onPrintResult. code=" + code + ", msg=" + msg);
                Logger2.log("Printer ==================Printer result============== code: " + code + " msg: " + msg);
                callback.onPrintResult(code == 0, code, msg);
            }

            @Override
            public void onRunResult(boolean isSuccess) throws RemoteException {
                Logger2.INSTANCE.warnFormat("AidlUtil", "onRunResult. isSuccess=" + isSuccess);
                Logger2.log("Printer ==================Printer runRes============== s: " + isSuccess);
                callback.onPrintResult(isSuccess, 0, null);
            }

            @Override
            public void onRaiseException(int code, String msg) throws RemoteException {
                Logger2.INSTANCE.warnFormat("AidlUtil", "onRaiseException. code=" + code + ", msg=" + msg);
                Logger2.log("Printer ==================Printer failed============== code: " + code + " msg: " + msg);
                callback.onPrintResult(false, code, msg);
            }

            @Override
            public void onReturnString(String msg) throws RemoteException {
                Logger2.INSTANCE.warnFormat("AidlUtil", "onReturnString. result=" + msg);
                Logger2.log("Printer ==================Printer returnString============== s: " + msg);
            }
        };
    }

    /**
     * Declared to throw RemoteException so implementations can fail from inside the service
     * callbacks.
     */
    public interface PrintCallback {
        void onPrintResult(boolean isSuccess, int code, String msg) throws RemoteException;
    }
}
