// Stand-in for the result callback of Sunmi's built-in printer service (com.sunmi:printerlibrary, not served
// here), under the name the app gives it. The stand-in PrinterService calls onRunResult(true) for each print
// it accepts.
package printerservice;

import android.os.RemoteException;

public interface PrintResultCallback {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    void onPrintResult(int code, String msg) throws RemoteException;
}
