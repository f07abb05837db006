/*
 * Turns print, connect, disconnect and cash-drawer requests into RxJava observables of
 * PrinterEvent. The constructor registers one callback on the print manager, and that callback
 * republishes manager results on a static subject that all instances share. Request methods first
 * subscribe to that subject, filtered by a connection or request id, then send the command. They
 * zip the two so the caller gets the matching event, or a failure event after a timeout. Printers
 * are routed by config flags or by protocol, with getPrinterAddress building the connection key,
 * while the sunmiDevice path prints bitmaps through PrinterUtil and reports back through
 * PrinterCallback.
 */
package printer.service;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.binding.model.PrinterGateway;
import app.common.Logger2;
import app.common.NetworkUtils2;
import app.printer.PrinterConfig;
import app.report.AppLog;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.receiptprintservice.BluetoothPrinterConfig;
import com.ixtefen.receiptprintservice.DeviceConfig;
import com.ixtefen.receiptprintservice.SerialPrinterConfig;
import com.ixtefen.receiptprintservice.UsbDeviceConfig;
import com.ixtefen.receiptprintservice.constant.PrintRequestError;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import printer.PrintingServiceManager;
import printer2.PrinterUtil;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

import schedulers.MainSchedulerProvider;
public class PrinterService2 implements PrinterGateway {

    /**
     * Callback currently set on the manager; it is static so a new instance can clear the one set
     * by an earlier instance before setting its own.
     */
    private static PrintingServiceManager.Callback2 sharedMonitor = null;
    PrintingServiceManager manager;
    /**
     * A PublishSubject delivers only to subscribers present at emission time, which is why
     * listeners must subscribe before the command is sent. Events for all ids share this subject,
     * so each listener filters by id.
     */
    private static final PublishSubject<PrinterEvent> printerEvents = PublishSubject.create();

    /**
     * manager must be assigned before registerMonitor runs, since registerMonitor calls
     * setCallback and clearCallback on it.
     */
    public PrinterService2(Application application) {
        manager = PrintingServiceManager.getInstance(application);
        PrinterUtil.getInstance().bindService(application);
        registerMonitor();
    }

    /**
     * A null model yields one null item rather than an empty or failing stream; otherwise the
     * model's connection key and talroNo go to printBitmap.
     */
    private Observable<PrinterEvent> printWithModel(boolean isPrinting, Printer model, InputStream imageInputStream) {
        if (model == null) {
            return Observable.just(null);
        }
        return printBitmap(isPrinting, getPrinterAddress(model), imageInputStream, model.talroNo);
    }

    /**
     * Waits for the print result of requestId while sending the job. A config with the enabled
     * flag set waits 50 seconds; otherwise the caller's timeout applies. The LAN and Bluetooth
     * paths put their speed-mode flag in that enabled flag. For example, printLanDefault waits 15
     * seconds with speed mode off and 50 with it on.
     */
    @NonNull
    private Observable<PrinterEvent> executePrint(String requestId,
        DeviceConfig deviceConfig, String connectionId, InputStream stream, int timeoutInSecond) {
        int timeoutInSecond2 = timeoutInSecond;
        if (deviceConfig.isEnabled()) {
            timeoutInSecond2 = 50;
        }
        // The wait is the first zip source, so its subscription exists before manager.print runs.
        // zip emits once both sources have an item, so the result is one event, or an error if
        // manager.print throws.
        return Observable.zip(getPrintEvent2(requestId)
                .timeout(timeoutInSecond2, TimeUnit.SECONDS)
                .first()
                .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                    @Override
                    public PrinterEvent call(Throwable throwable) {
                        // Reached on timeout or on an error in the wait; the failure event carries
                        // the connection id, not the request id.
                        Logger2.INSTANCE.errorFormat("[Printer Log]", "[PrinterService] doPrinting getPrintEvent(" + connectionId + ") failed due to : " + throwable.getLocalizedMessage());
                        return new PrinterEvent(connectionId, PrinterEvent.PrinterState.PRINT_FAILED);
                    }
                }), Observable.just("start")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                         // Runs synchronously while zip subscribes; an exception here reaches the
                         // caller as an error, because onErrorReturn guards only the wait.
                         manager.print(requestId, stream, deviceConfig);
                        return s;
                    }
                }), new Func2<PrinterEvent, String, PrinterEvent>() {
                    @Override
                    public PrinterEvent call(PrinterEvent printerEvent, String s) {
                        // The "start" string only marks that the job was sent; it is discarded.
                        return printerEvent;
                    }
                });
    }

    /**
     * Package-private so ConnectLanStep and ConnectUsbStep can use it. Filtering and downstream
     * work run on the io scheduler. It completes after the first event whose content equals the
     * connection id. The matched event's state is passed on unchanged, so callers must read it to
     * tell success from failure.
     */
    final Observable<PrinterEvent> getConnectEvent(final String connectionId) {
        return printerEvents.observeOn(MainSchedulerProvider.io())
                .filter(new Func1<PrinterEvent, Boolean>() {
                    @Override
                    public Boolean call(PrinterEvent printerEvent) {
                        Logger2.INSTANCE.debugFormat("[Printer Log]",
                            "[PrinterService][getConnectEvent] filter connectEvent " + (null == printerEvent ? "null"
                                : printerEvent.getContent()));
                        // Null events are skipped instead of failing the comparison.
                        return printerEvent != null && connectionId.equals(printerEvent.getContent());
                    }
                })
                .take(1)
                .doOnNext(new Action1<PrinterEvent>() {
                    @Override
                    public void call(PrinterEvent printerEvent) {
                        Logger2.INSTANCE.debugFormat("[Printer Log]",
                            "[PrinterService][getConnectEvent] connectEvent " + printerEvent.getContent());
                    }
                });
    }

    /**
     * Builds the manager's connection key, and the order of the checks decides which key.
     * Special-brand printers get a Bluetooth key whatever their protocol. A printer matching no
     * protocol falls back to the LAN key from ip and port. A null model gives an empty string.
     */
    private String getPrinterAddress(Printer model) {
        if (model == null) {
            return "";
        }
        if (model.isSpecialBrand() || model.isBluetoothProtocol()) {
            return PrintingServiceManager.bluetoothKey(model.ip);
        } else if (model.isEthernetProtocol()) {
            return PrintingServiceManager.kitchenLanKey(model.ip, model.port);
        } else if (model.isUsbProtocol()) {
            return PrintingServiceManager.usbKey(model.usbAddress, model.usbVendorID, model.usbProductID);
        } else {
            return PrintingServiceManager.lanKey(model.ip, model.port);
        }
    }

    /**
     * Waits for the first event whose detail equals the request id and then completes, with
     * downstream work on the io scheduler. The monitor's print callbacks pass the request id as
     * the second constructor argument.
     */
    private Observable<PrinterEvent> getPrintEvent2(final String requestId) {
        return printerEvents.observeOn(MainSchedulerProvider.io())
                .filter(new Func1<PrinterEvent, Boolean>() {
                    @Override
                    public Boolean call(PrinterEvent printerEvent) {
                        Logger2.INSTANCE.debugFormat("[Printer Log]",
                                "[PrinterService][getPrintEvent filter] printerEvent " + (null == printerEvent ? "null"
                                        : printerEvent.getState() + printerEvent.getDetail()));
                        // Matching is on detail alone, so two jobs on one printer are told apart
                        // only by their request ids.
                        return printerEvent != null && (requestId.equals(printerEvent.getDetail()));
                    }
                })
                .take(1)
                .map(new Func1<PrinterEvent, PrinterEvent>() {
                    @Override
                    public PrinterEvent call(PrinterEvent printerEvent) {
                        Logger2.INSTANCE.debugFormat("[Printer Log]",
                                "[PrinterService][getPrintEvent] printerEvent " + printerEvent.getState());
                        return printerEvent;
                    }
                });
    }

    /**
     * BLUETOOTH_SCAN is a runtime permission only from Android 12 (VERSION_CODES.S); older
     * versions pass without a check.
     */
    private boolean hasBluetoothScanPermission(Context context) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Only one callback is kept on the shared manager: one left by an earlier instance is cleared
     * first. Because the subject is static, listeners created through any instance still receive
     * events from the newest callback.
     */
    private void registerMonitor() {
        if (sharedMonitor != null) {
            manager.clearCallback();
            sharedMonitor = null;
        }

        sharedMonitor = new PrintingServiceManager.Callback2() {
            @Override
            public void onPrintSuccess(String requestId) {
                Logger2.INSTANCE.debugFormat("[Printer Log]", "[PrinterMonitor] onPrintSuccess with id: %s", requestId);
                // The request id goes in the second argument so getPrintEvent2 can match it by
                // detail.
                printerEvents.onNext(new PrinterEvent("", requestId, PrinterEvent.PrinterState.PRINT_SUCCEED));
            }

            @Override
            public void onPrintFailed(String requestId, PrintRequestError error) {
                Logger2.INSTANCE.debugFormat("[Printer Log]", "[PrinterMonitor] onPrintFailed with id: %s", requestId);
                // error may be null; it only adds a log line, and the published event is the same
                // either way.
                if (error != null) {
                    Logger2.INSTANCE.errorFormat("[Printer Log]", "[PrinterMonitor] error: %s for request: %s", error.getId(), requestId);
                }
                printerEvents.onNext(new PrinterEvent("", requestId, PrinterEvent.PrinterState.PRINT_FAILED));
            }

            @Override
            public void onStatus(String requestId) {
                // Status reports are published as CONNECTION_LOST, keyed by the id given.
                Logger2.INSTANCE.debugFormat("[Printer Log]", "[PrinterMonitor] onConnectLost with id: %s", requestId);
                printerEvents.onNext(new PrinterEvent(requestId, PrinterEvent.PrinterState.CONNECTION_LOST));
            }

            @Override
            public void onConnectFailed(String pid) {
                Logger2.INSTANCE.debugFormat("[Printer Log]", "[PrinterMonitor] onConnectFailed with pid: %s", pid);
                // Connect outcomes are keyed by pid, which getConnectEvent compares with
                // getContent.
                printerEvents.onNext(new PrinterEvent(pid, PrinterEvent.PrinterState.CONNECT_FAILED));
            }

            @Override
            public void onConnected(String pid) {
                Logger2.INSTANCE.debugFormat("[Printer Log]", "[PrinterMonitor] onConnected with pid: %s", pid);
                printerEvents.onNext(new PrinterEvent(pid, PrinterEvent.PrinterState.CONNECTED));
            }

            @Override
            public void onDisconnected(String pid) {
                Logger2.INSTANCE.debugFormat("[Printer Log]", "[PrinterMonitor] onDisconnected with pid: %s", pid);
                printerEvents.onNext(new PrinterEvent(pid, PrinterEvent.PrinterState.DISCONNECTED));
            }
        };

        // From here on, manager callbacks reach printerEvents.
        manager.setCallback(sharedMonitor);
    }

    /**
     * Prints on the sunmiDevice path through printBitmap with isPrinting false, so no extra pause
     * follows the paper cut.
     */
    private Observable<PrinterEvent> printSunmiStream(PrinterConfig config, InputStream stream) {
        if (config == null) {
            return Observable.just(null);
        }
        return printBitmap(false, config.connectionId, stream,
            config.talroNo);
    }

    /**
     * Chooses the path by flags in this order: sunmiDevice, then bluetoothPrinter, then LAN for
     * everything else. The Bluetooth and LAN calls both pass a 50 second timeout and isTakeAway
     * false. A null config or a null stream yields one null item.
     */
    @Override
    public Observable<PrinterEvent> printWithSetting(Context context, PrinterConfig config,
        InputStream imageInputStream) {
        if (config == null) {
            AppLog.warning("[Printer Log]", "[PrinterService] printInputStream failed, printer is null!");
            return Observable.just(null);
        }

        if (imageInputStream == null) {
            AppLog.warning("[Printer Log]","[PrinterService] printInputStream failed, imageInputStream is null!");
            return Observable.just(null);
        }
        if (config.sunmiDevice) {
            AppLog.warning("[Printer Log]",
                "[PrinterService] printSunmiInputStream start...%s", config.host);
            return printSunmiStream(config,imageInputStream);
        } else if (config.bluetoothPrinter) {
            AppLog.warning("[Printer Log]", "[PrinterService] blueToothPrint start...%s",
                config.host);
            return printBluetooth(context, config.connectionId, config.host,
                imageInputStream, config.isPrinterMode58(), false, config.isSpeedMode2(), 50);
        } else {
            AppLog.warning("[Printer Log]","[PrinterService] lanPrint start...%s:%s", config.host,
                config.port);
            return printLan(config.connectionId, config.host, config.port, imageInputStream, config.isPrinterMode58(), false, config.isSpeedMode2(), 50);
        }
    }

    /**
     * Initializes PrinterUtil on subscription and reports CONNECTED under the Bluetooth key of the
     * address. Any exception from initPrinter becomes CONNECT_FAILED instead of an error.
     */
    @Override
    public Observable<PrinterEvent> initSunmiPrinter(final String printerAddress) {
        final String connectionKey = PrintingServiceManager.bluetoothKey(printerAddress);
        // The key is computed eagerly, but initPrinter runs only when the result is subscribed,
        // once per subscription.
        return Observable.just(connectionKey)
                .concatMap(new Func1<String, Observable<PrinterEvent>>() {
                    @Override
                    public Observable<PrinterEvent> call(String address) {
                        try {
                            PrinterUtil.getInstance().initPrinter();
                            return Observable.just(new PrinterEvent(address,
                                    PrinterEvent.PrinterState.CONNECTED));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            return Observable.just(new PrinterEvent(address,
                                    PrinterEvent.PrinterState.CONNECT_FAILED));
                        }
                    }
                });
    }

    /**
     * Routes by type in this order: bar printers to printQueued, special brands to printWithModel,
     * then the Bluetooth, USB and Ethernet protocols. Anything else is logged and yields one null
     * item. The non-bar Bluetooth and Ethernet paths pass isTakeAway false with the 15 second
     * default timeout. isNotPrintMode is passed as the isPrinterMode58 argument.
     */
    @Override
    public Observable<PrinterEvent> printWithTemplate(Context context, Printer printer,
        InputStream imageInputStream) {
        if (printer == null || imageInputStream == null) {
            return Observable.just(null);
        }

        if (printer.isBarPrinter()) {  // for bar printer
            return printQueued(context, printer, imageInputStream);
        } else if (printer.isSpecialBrand()) {
            return printWithModel(printer.printing, printer, imageInputStream);
        } else if (printer.isBluetoothProtocol()) {
            return printBluetoothDefault(context, getPrinterAddress(printer), printer.ip,
                    imageInputStream,
                    printer.isNotPrintMode(), false,
                    printer.isHighSpeed());
        } else if (printer.isUsbProtocol()) {
            return printUsb(getPrinterAddress(printer), printer.name, printer.usbVendorID, printer.usbProductID,
                    imageInputStream, printer.isNotPrintMode(), false);
        } else if (printer.isEthernetProtocol()) {
            return printLanDefault(getPrinterAddress(printer),printer.ip,printer.port,imageInputStream,
                printer.isNotPrintMode(), false,
                printer.isHighSpeed()
            );
        } else {
            Logger2.INSTANCE.errorFormat("[Printer Log]", "[PrinterService] KitchenPrinter not supported as can't recognize the printer type: %s", printer.toString());
            return Observable.just(null);
        }
    }

    /**
     * Has three paths. A printer with both bluetoothPrinter and sunmiDevice set goes through
     * PrinterUtil.openCashDrawer. Any other non-Bluetooth printer gets a status request over a
     * serial config, and any other Bluetooth printer gets one over a Bluetooth config. The last
     * two wait up to 15 seconds for an event matching a new request id and yield PRINT_FAILED on
     * timeout.
     */
    @Override
    public Observable<PrinterEvent> openCashDrawer(PrinterConfig config) {
        if (config == null) {
            return Observable.just(null);
        }
        final String connectionId = config.connectionId;

        if (config.bluetoothPrinter && config.sunmiDevice) {
            // This path has no timeout: it ends when PrinterCallback delivers a result or
            // PrinterUtil throws. LATEST keeps only the newest event if the subscriber lags, and
            // the callback sends one.
            return Observable.create(new Action1<Emitter<PrinterEvent>>() {
                @Override
                public void call(Emitter<PrinterEvent> emitter) {
                    try {
                        PrinterUtil.getInstance().openCashDrawer(new PrinterCallback(emitter, 
                            connectionId));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            }, Emitter.BackpressureMode.LATEST);
        } else if (!config.bluetoothPrinter) {
            final String host = config.host;
            final int port = config.port;
            return Observable.just(connectionId).concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                @Override
                public Observable<? extends PrinterEvent> call(String address) {
                    // The request id is derived from the connection id on each subscription, and
                    // it is what getPrintEvent2 matches.
                    final String requestId = PrintingServiceManager.printRequestKey(connectionId);
                    // This local config shadows the method parameter; the status request below
                    // uses the local one.
                    DeviceConfig config =  new SerialPrinterConfig(connectionId, host, port);
                    return Observable.zip(getPrintEvent2(requestId)
                            .timeout(15, TimeUnit.SECONDS)
                            .first()
                            .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                                @Override
                                public PrinterEvent call(Throwable throwable) {
                                    // A timeout here is reported as PRINT_FAILED even though the
                                    // request was a status request.
                                    return new PrinterEvent(connectionId, PrinterEvent.PrinterState.PRINT_FAILED);
                                }
                            }), Observable.just("start")
                            .map(new Func1<String, String>() {
                                @Override
                                public String call(String s) {
                                     // Sent only after the wait above is subscribed, because zip
                                     // subscribes its sources in order.
                                     manager.sendStatusRequest(requestId, config);
                                    return s;
                                }
                            }), new Func2<PrinterEvent, String, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(PrinterEvent printerEvent, String s) {
                                return printerEvent;
                            }
                        });
                }
            });
        } else {
            final String host = config.host;
            return Observable.just(connectionId).concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                @Override
                public Observable<? extends PrinterEvent> call(String address) {
                    final String requestId = PrintingServiceManager.printRequestKey(connectionId);
                    // Same as the serial branch, but with a Bluetooth config built from the host
                    // alone.
                    DeviceConfig config = new BluetoothPrinterConfig(connectionId, host);
                    return Observable.zip(getPrintEvent2(requestId)
                            .timeout(15, TimeUnit.SECONDS)
                            .first()
                            .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                                @Override
                                public PrinterEvent call(Throwable throwable) {
                                    return new PrinterEvent(connectionId, PrinterEvent.PrinterState.PRINT_FAILED);
                                }
                            }), Observable.just("start")
                            .map(new Func1<String, String>() {
                                @Override
                                public String call(String s) {
                                     manager.sendStatusRequest(requestId, config);
                                    return s;
                                }
                            }), new Func2<PrinterEvent, String, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(PrinterEvent printerEvent, String s) {
                                return printerEvent;
                            }
                        });
                }
            });
        }
    }

    /**
     * Calls manager.disconnect on subscription and reports DISCONNECTED without waiting for the
     * monitor. A thrown exception is logged and also ends as DISCONNECTED, so callers never see an
     * error from this method.
     */
    @Override
    public Observable<PrinterEvent> disconnectPrinter(final String connectionId) {
        return Observable.just(connectionId)
                .concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String s) {
                        manager.disconnect(connectionId);
                        return Observable.just(new PrinterEvent(connectionId,
                                PrinterEvent.PrinterState.DISCONNECTED));
                    }
                })
                .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                    @Override
                    public PrinterEvent call(Throwable throwable) {
                        Logger2.INSTANCE.errorWithThrowable("[Printer Log]", "[PrinterService] disconnectPrinter failed!", throwable);
                        return new PrinterEvent(connectionId,
                                PrinterEvent.PrinterState.DISCONNECTED);
                    }
                });
    }

    /**
     * Kitchen printers get the kitchen LAN key and others the plain LAN key, both from host and
     * port. ConnectLanStep then waits for the connect event while it connects.
     */
    @Override
    public Observable<PrinterEvent> connectPrinter(boolean kitchenPrinter, final String host, final int port) {
        final Observable<String> connectionKey = kitchenPrinter ? Observable.just(PrintingServiceManager.kitchenLanKey(host, port))
            : Observable.just(PrintingServiceManager.lanKey(host, port));
        return connectionKey.concatMap(new ConnectLanStep(this, host, port));
    }

    /**
     * The USB key combines address, vendor id and product id, and ConnectUsbStep then waits for
     * the connect event while it connects.
     */
    @Override public Observable<PrinterEvent> connectUsbPrinter(final String address, final int vendorId, final int productId) {
        return Observable.just(PrintingServiceManager.usbKey(address, vendorId, productId))
            .concatMap(new ConnectUsbStep(this, address, vendorId, productId));
    }

    @Override
    public Observable<PrinterEvent> connectBluetoothPrinter(final String printerAddress) {
        final Observable<String> connectionKey =
                Observable.just(PrintingServiceManager.bluetoothKey(printerAddress));

        return connectionKey.concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
            @Override
            public Observable<? extends PrinterEvent> call(String address) {
                // Same pattern as executePrint: getConnectEvent subscribes first, then the
                // connect request is sent; no event within 15 seconds ends as CONNECT_FAILED.
                return Observable.zip(getConnectEvent(address)
                        .timeout(15, TimeUnit.SECONDS)
                        .first()
                        .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(Throwable throwable) {
                                // The failure event uses the connection key, the same id the wait
                                // filtered on.
                                return new PrinterEvent(address, PrinterEvent.PrinterState.CONNECT_FAILED);
                            }
                        }), Observable.just("start")
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                // The connection key names the connection, while the raw printer
                                // address is passed as the connect target.
                                manager.connectBluetooth(address, printerAddress);
                                return s;
                            }
                        }), new Func2<PrinterEvent, String, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(PrinterEvent printerEvent, String s) {
                                return printerEvent;
                            }
                        });
            }
        });
    }

    /**
     * Handles bar printers only; any other printer, a null model or a null stream yields one null
     * item. The Bluetooth and LAN paths pass isTakeAway true with the 15 second default timeout.
     * Protocols other than Bluetooth and USB, including unrecognized ones, take the LAN path.
     */
    public Observable<PrinterEvent> printQueued(Context context, Printer model, InputStream imageInputStream) {
        if (model  == null || imageInputStream == null) {
            return Observable.just(null);
        } else if (model.isBarPrinter()) {
            if (model.isBluetoothProtocol()) {
                return printBluetoothDefault(context, getPrinterAddress(model), model.ip,
                        imageInputStream, model.isNotPrintMode(), true,
                        model.isHighSpeed());
            } else if (model.isUsbProtocol()) {
                return printUsb(getPrinterAddress(model), model.name, model.usbVendorID, model.usbProductID,
                        imageInputStream, model.isNotPrintMode(), true);
            } else {
                return printLanDefault(getPrinterAddress(model),
                    model.ip,
                    model.port,
                    imageInputStream,
                    model.isNotPrintMode(), true,
                    model.isHighSpeed());
            }
        } else {
            return Observable.just(null);
        }
    }

    /**
     * Prints an image through PrinterUtil instead of the manager and emits the first result within
     * 15 seconds. An error, a timeout, or a printer status outside 1 to 3 becomes PRINT_FAILED for
     * the connection id.
     */
    private Observable<PrinterEvent> printBitmap(final boolean isPrinting, final String connectionId,
        final InputStream imageInputStream, final int talroNo) {
        return Observable.just(connectionId)
                .concatMap(new Func1<String, Observable<PrinterEvent>>() {
                    @Override
                    public Observable<PrinterEvent> call(final String address) {
                        return Observable.create(new Action1<Emitter<PrinterEvent>>() {
                            @Override
                            public void call(Emitter<PrinterEvent> emitter) {
                                try {
                                    // decodeStream returns null for undecodable data; the getWidth
                                    // call below then throws, and the catch turns that into an
                                    // error and so into PRINT_FAILED.
                                    Bitmap bitmap = BitmapFactory.decodeStream(imageInputStream);
                                    Logger2.INSTANCE.debugFormat("[Printer Log]",
                                            "[PrinterService] SunmiPrintImage ======width: " +
                                                    bitmap.getWidth() + "  height: " +
                                                    bitmap.getHeight() + "size: " + bitmap.getByteCount());

                                    int status = PrinterUtil.getInstance().getStatus();
                                    Logger2.INSTANCE.debugFormat("[Printer Log]",
                                            "[PrinterService] SunmiPrintImage ======getStatus: " +
                                                    status);
                                    // A rejected status stops before anything prints or any paper
                                    // is cut.
                                    if (status < 1 || status > 3) {
                                        emitter.onError(new RuntimeException("Printer Error"));
                                    } else {
                                        // drivers 5 and 6 take the whole bitmap; others get tall images in 1500px strips
                                        if (talroNo == 5
                                                || talroNo == 6) {
                                            PrinterUtil.getInstance().printBitmapWithType(bitmap, new PrinterCallback(emitter, 
                                                connectionId), talroNo);
                                        } else {
                                            if (bitmap.getHeight() >= 1500) {
                                                // Counts the 1500 px strips, rounded up. For a 3200
                                                // px image, 3200 / 1500 = 2 with remainder 200, so
                                                // count becomes 3.
                                                int count = bitmap.getHeight() / 1500;
                                                boolean hasResidue = bitmap.getHeight() % 1500 != 0;
                                                if (hasResidue) {
                                                    count++;
                                                }

                                                for (int i = 0; i < count; i++) {
                                                    int local = i * 1500;
                                                    // The last strip takes what is left: for 3200 px the
                                                    // strips start at 0, 1500 and 3000, with heights
                                                    // 1500, 1500 and 200.
                                                    int height = (local + 1500 > bitmap.getHeight()) ? bitmap.getHeight() - local : 1500;
                                                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, local,
                                                            bitmap.getWidth(), height);
                                                    // only the last strip reports the result
                                                    PrinterUtil.getInstance().printBitmapWithType(newBitmap, i == count -1 ? new PrinterCallback(emitter, 
                                                        connectionId) : null, talroNo);
                                                    if (i < count - 1) {
                                                        // Pauses one second between strips and none after
                                                        // the last. The pauses count toward the 15 second
                                                        // timeout, so 3 strips already spend 2 seconds
                                                        // sleeping.
                                                        Thread.sleep(1000);
                                                    }
                                                }
                                            } else {
                                                // Images under 1500 px print in one piece, with the
                                                // result callback attached.
                                                PrinterUtil.getInstance().printBitmapWithType(bitmap, new PrinterCallback(emitter, 
                                                    connectionId), talroNo);
                                            }
                                        }

                                        // The cut is issued on every accepted-status path,
                                        // including drivers 5 and 6.
                                        PrinterUtil.getInstance().cutPaper();

                                        // isPrinting adds a one second pause before the work ends;
                                        // printSunmiStream passes false here.
                                        if (isPrinting) {
                                            Thread.sleep(1000);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onError(e);
                                }
                            }
                        }, Emitter.BackpressureMode.LATEST)
                                .timeout(15, TimeUnit.SECONDS)
                                .first()
                                .onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                                    @Override
                                    public PrinterEvent call(Throwable throwable) {
                                        // Covers a thrown exception, a rejected status and the 15
                                        // second timeout alike.
                                        return new PrinterEvent(connectionId, PrinterEvent.PrinterState.PRINT_FAILED);
                                    }
                                });
                    }
                });
    }

    /**
     * Builds a USB device config from the ids and flags and prints through executePrint with a 15
     * second timeout. The request id is derived from the connection id at subscription.
     */
    private Observable<PrinterEvent> printUsb(final String connectionId, final String printerName, final int vendorId, final int productId,
            final InputStream imageInputStream, final boolean isPrinterMode58, final boolean isSpeedMode2) {
        return Observable.just(connectionId)
                .concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String address) {
                        String requestId = manager.printRequestKey(connectionId);
                        DeviceConfig config =new UsbDeviceConfig(connectionId, printerName, vendorId,
                            productId, isPrinterMode58, isSpeedMode2);
                        return executePrint(requestId, config ,connectionId, imageInputStream, 15);
                    }
                });
    }

    /**
     * Bluetooth print with the 15 second default timeout.
     */
    private Observable<PrinterEvent> printBluetoothDefault(final Context context, final String connectionId, final String host, final InputStream imageInputStream, final boolean isPrinterMode58, final boolean isTakeAway,
            final boolean isSpeedMode2) {
        return printBluetooth(context, connectionId, host, imageInputStream, isPrinterMode58, isTakeAway,
                isSpeedMode2, 15);
    }

    /**
     * Fails fast with PRINT_FAILED, without calling the manager, when the scan permission is
     * missing or there is no enabled Bluetooth adapter. Otherwise the speed-mode flag is stored as
     * the config's enabled flag, so executePrint waits 50 seconds instead of timeoutInSecond.
     */
    private Observable<PrinterEvent> printBluetooth(final Context context, final String connectionId, final String host, final InputStream imageInputStream, final boolean isPrinterMode58, final boolean isTakeAway,
            final boolean isSpeedMode2, final int timeoutInSecond) {
        return Observable.just(connectionId)
                .concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String address) {
                        if (!hasBluetoothScanPermission(context)) {
                            Logger2.INSTANCE.verboseFormat("[Printer Log]",
                                "[PrinterService] bluetooth printer can't print as didn't have bluetooth scan permission");
                            return Observable.just(new PrinterEvent(connectionId, PrinterEvent.PrinterState.PRINT_FAILED));
                        } else {
                            String requestId = manager.printRequestKey(connectionId);
                            // getDefaultAdapter returns null on devices without Bluetooth, and
                            // that case is handled like a disabled adapter.
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                                DeviceConfig config = new BluetoothPrinterConfig(connectionId,
                                    host, isPrinterMode58, isTakeAway);
                                config.setEnabled(isSpeedMode2);
                                return executePrint(requestId, config,
                                    connectionId,
                                    imageInputStream, timeoutInSecond);
                            } else {
                                Logger2.INSTANCE.debugFormat("[Printer Log]",
                                    "[PrinterService] bluetooth printer can't print as bluetooth is disabled: %s", requestId);
                                return Observable.just(new PrinterEvent(connectionId,
                                    PrinterEvent.PrinterState.PRINT_FAILED));
                            }
                        }
                    }
                });
    }

    /**
     * LAN print with the 15 second default timeout.
     */
    private Observable<PrinterEvent> printLanDefault(final String connectionId,final String host,final int port,
            final InputStream imageInputStream, final boolean isPrinterMode58, final boolean isTakeAway,
            final boolean isSpeedMode2) {
        return printLan(connectionId, host, port, imageInputStream, isPrinterMode58, isTakeAway, isSpeedMode2, 15);
    }

    /**
     * An offline device fails at once with PRINT_FAILED. Otherwise the config is marked visible
     * only when the connection id starts with KITCHEN_LAN. The speed-mode flag is set as the
     * enabled flag, which raises executePrint's wait to 50 seconds.
     */
    private Observable<PrinterEvent> printLan(final String connectionId, final String host,final int port,
            final InputStream imageInputStream,final boolean isPrinterMod58,
            final boolean isTakeAway,final boolean isSpeedMode2, final int timeoutInSecond) {
        return Observable.just(connectionId)
                .concatMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String s2) {
                        if (!NetworkUtils2.getNetworkStatus().isOnline()) {
                            Logger2.INSTANCE.errorFormat("[Printer Log]",
                                "[PrinterService] lanPrint not connected...%s", connectionId);
                            return Observable.just(new PrinterEvent(connectionId, PrinterEvent.PrinterState.PRINT_FAILED));
                        } else {
                            String requestId = manager.printRequestKey(connectionId);
                            DeviceConfig config = new SerialPrinterConfig(connectionId, host, port, isPrinterMod58, isTakeAway);
                            config.setVisible(connectionId.startsWith("KITCHEN_LAN"));
                            config.setEnabled(isSpeedMode2);
                            Logger2.INSTANCE.debugFormat("[Printer Log]", "[PrinterService] lanPrint before getPrintEvent() requestId: " + requestId);
                            return executePrint(requestId, config,connectionId,imageInputStream,timeoutInSecond);
                        }
                    }
                });
    }

    /**
     * Passes a print result on to the emitter while it is still reachable.
     */
    private static class PrinterCallback implements PrinterUtil.PrintCallback {
        /**
         * Held weakly so a pending print callback does not keep the emitter reachable; once the
         * emitter is collected, the result is dropped.
         */
        private WeakReference<Emitter<PrinterEvent>> emitterRef;
        private String connectionId;

        public PrinterCallback(Emitter<PrinterEvent> emitter, String connectionId) {
            this.emitterRef = new WeakReference<>(emitter);
            this.connectionId = connectionId;
        }

        @Override
        public void onPrintResult(boolean result, int code, String method) throws RemoteException {
            // The event uses the connection id passed in.
            PrinterEvent event = result ? new PrinterEvent(connectionId,
                    PrinterEvent.PrinterState.PRINT_SUCCEED)
                    : new PrinterEvent(connectionId,
                            PrinterEvent.PrinterState.PRINT_FAILED);
            Emitter<PrinterEvent> emitter = emitterRef.get();
            if (emitter != null) {
                // onCompleted follows the single event, matching the first() applied downstream.
                emitter.onNext(event);
                emitter.onCompleted();
            }
        }
    }
}
