/*
 * Prints an online QR code image on request: callers set qrImageLoader, subscribe to
 * buildObservable and call fire(). Each trigger, delayed by 500 ms, reads the first printer
 * setting, gets the image stream from qrImageLoader and sends it to PrinterGateway, and the result
 * is logged. A missing config and any error both become a null event, so the trigger stream keeps
 * running for later fire() calls.
 */
package app.cart2;

import android.app.Application;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.log5.Logger3;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * application is filled in by PrintOnlineQrCodeTaskInjector rather than the constructor, and it is
 * passed to printWithSetting.
 */
public class PrintOnlineQrCodeTask extends BaseTask<PrinterEvent> {
    Application application;

    private final rx.subjects.BehaviorSubject<String> fireSubject = rx.subjects.BehaviorSubject.create();
    private final PrinterGateway printer;
    private final PrintSettingRepository printSettingRepository;
    /**
     * Maps the chosen printer config to the image bytes. It must be set before a trigger reaches
     * the print step, or the call throws inside flatMap and ends in onErrorReturn.
     */
    private Func1<PrinterConfig, InputStream> qrImageLoader;

    protected PrintOnlineQrCodeTask(BackgroundExecutor backgroundExecutor,
                                    SchedulerProvider schedulerProvider,
                                    PrinterGateway printer,
                                    PrintSettingRepository printSettingRepository
    ) {
        super(backgroundExecutor, schedulerProvider);
        this.printer = printer;
        this.printSettingRepository = printSettingRepository;
    }

    private Observable<PrinterEvent> buildQrPrint() {
        // Only the first setting emission is used, so a later settings change does not start
        // another print within this trigger.
        return printSettingRepository.getPrintSetting().take(1).flatMap(new Func1<PrinterConfig, Observable<PrinterEvent>>() {
            @Override
            public Observable<PrinterEvent> call(PrinterConfig ocPrinter) {
                if (null != ocPrinter) {
                    Logger3.info("PrintOnlineQrCodeTask", "start printing Online QrCode...");
                    InputStream in = qrImageLoader.call(ocPrinter);
                    return printer.printWithSetting(application, ocPrinter, in).map(new Func1<PrinterEvent, PrinterEvent>() {
                        @Override
                        public PrinterEvent call(PrinterEvent event) {
                            // Every event from this task is marked not ready, while PrintBillTask
                            // copies the payload's offline flag instead.
                            event.ready = false;
                            return event;
                        }
                    });
                } else {
                    Logger3.e("PrintOnlineQrCodeTask", "ocPrinter is null");
                    return Observable.just(null);
                }
            }
        });
    }

    @Override
    public Observable<PrinterEvent> buildObservable() {
        // repeated fire() calls within 500 ms trigger a single print
        return fireSubject.startWith("fire")
                .delay(500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .switchMap(new Func1<String, Observable<? extends PrinterEvent>>() {
                    @Override
                    public Observable<? extends PrinterEvent> call(String s) {
                        // switchMap drops a print still in progress when a later trigger arrives
                        // after its 500 ms delay, so only the newest request's events reach
                        // subscribers.
                        return buildQrPrint().doOnNext(new Action1<PrinterEvent>() {
                            @Override
                            public void call(PrinterEvent event) {
                                if (null != event) {
                                    if (event.getState() == PrinterEvent.PrinterState.PRINT_SUCCEED) {
                                        Logger3.info("PrintOnlineQrCodeTask", "Print Online QrCode Succeed");
                                    } else {
                                        Logger3.e("PrintOnlineQrCodeTask", "Print Online QrCode Failed");
                                    }
                                } else {
                                    Logger3.e("PrintOnlineQrCodeTask", "Print Online QrCode PrinterEvent NULL");
                                }
                            }
                        }).onErrorReturn(new Func1<Throwable, PrinterEvent>() {
                            // Returning null ends this inner print normally. An error would pass
                            // through switchMap and end the trigger stream for all later fire()
                            // calls.
                            @Override
                            public PrinterEvent call(Throwable throwable) {
                                Logger3.e("PrintOnlineQrCodeTask", "Print Online QrCode  Failed due to : " + throwable.getMessage());
                                return null;
                            }
                        }).map(new Func1<PrinterEvent, PrinterEvent>() {
                            @Override
                            public PrinterEvent call(PrinterEvent event) {
                                // Identity map: events pass through unchanged, null included.
                                return event;
                            }
                        });
                    }
                });
    }

    public void setQrImageLoader(Func1<PrinterConfig, InputStream> qrImageLoader) {
        this.qrImageLoader = qrImageLoader;
    }
}
