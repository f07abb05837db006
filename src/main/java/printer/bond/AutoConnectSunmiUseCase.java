/*
 * Makes sure a saved printer setting exists for a Sunmi device. updateSunmiModel turns the device
 * brand and model string into a model number. It stores that number in sunmiModel and pushes it to
 * PrinterEventUseCase's static type and to the kitchen and delivery print tasks.
 * buildUseCaseObservable then reads the saved setting. An unsupported model yields null. An
 * existing setting is passed through, or has its model number corrected and resaved. With no
 * setting, a Bluetooth Sunmi PrinterConfig is built and saved. The observable reads sunmiModel
 * when it is built, so call updateSunmiModel before execute for the detected model to apply.
 */
package printer.bond;

import app.binding.model.PrinterModels;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printing3.DeliveryPrintKitchenCartTask;
import app.printing3.KitchenPrintTask;
import app.printsetting.PrintSettingRepository;
import app.report.AppLog;
import app.task.BaseTask;

import rx.Observable;
import rx.functions.Func1;

public class AutoConnectSunmiUseCase extends BaseTask<PrinterConfig> {

    private final PrintSettingRepository repository;

    private final KitchenPrintTask kitchenPrintTask;
    private final DeliveryPrintKitchenCartTask deliveryPrintKitchenCartTask;
    /**
     * Model number used by buildUseCaseObservable; it starts at 2 and is replaced by
     * updateSunmiModel.
     */
    private int sunmiModel = 2;

    public AutoConnectSunmiUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintSettingRepository repository, KitchenPrintTask kitchenPrintTask, DeliveryPrintKitchenCartTask deliveryPrintKitchenCartTask) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.kitchenPrintTask = kitchenPrintTask;
        this.deliveryPrintKitchenCartTask = deliveryPrintKitchenCartTask;
    }

    @Override
    protected Observable<PrinterConfig> buildUseCaseObservable() {

        if (!PrinterModels.INSTANCE.isSupportedModel(sunmiModel)) {
            // An unsupported model ends here with a single null item, and no setting is read or
            // saved.
            return Observable.just(null);
        }

        return repository.getPrintSetting()
                .concatMap(new Func1<PrinterConfig, Observable<PrinterConfig>>() {
                    @Override
                    public Observable<PrinterConfig> call(PrinterConfig current) {

                        AppLog.debug(" AutoConnect Sunmi Devices starts....... found current printer: %s", current);

                        if (current != null) {
                            // An existing Sunmi setting on an extended-model device keeps its
                            // stored model only if that model is also extended. Example: the
                            // device model is extended but the stored talroNo is not, so talroNo
                            // becomes sunmiModel and the setting is resaved.
                            if (current.sunmiDevice && PrinterModels.INSTANCE.isExtendedModel(sunmiModel)) {
                                //check if printer model is correct
                                if (!PrinterModels.INSTANCE.isExtendedModel(current.talroNo)) {
                                    current.talroNo = sunmiModel;
                                    return repository.savePrintSetting(current);
                                }
                            }
                            return Observable.just(current);
                        }

                        // no saved printer yet: register the built-in Sunmi printer
                        PrinterConfig p = new PrinterConfig();
                        // connectionId is built from host, so changing host also changes the
                        // connection id.
                        p.host = "00:11:22:33:44:55";
                        p.connectionId = "BLUETOOTH-PRINTER@" + p.host;
                        p.bluetoothPrinter = true;
                        // Paper width comes from the same model number that is stored in talroNo.
                        p.printerMode = PrinterModels.INSTANCE.getPaperWidth(sunmiModel);
                        p.sunmiDevice = true;
                        p.talroNo = sunmiModel;

                        return repository.savePrintSetting(p);
                    }
                });
    }


    /**
     * Detects the model from the device brand and pushes it to the static event type and both
     * print tasks.
     */
    public void updateSunmiModel(String brand, String model) {
        // The shared static type is reset to 2 first, and the non-Sunmi branch never changes it,
        // so there it stays 2.
        PrinterEventUseCase.setSunmiModelType(2);
        if ("SUNMI".equalsIgnoreCase(brand)) {
            AppLog.debug(" AutoConnect Sunmi Devices starts....... model: %s", model);
            //correct model number
            if (model != null) {
                model = model.toLowerCase();
                sunmiModel = PrinterModels.INSTANCE.getModelType(model);
            }

            PrinterEventUseCase.setSunmiModelType(sunmiModel);
            kitchenPrintTask.setTalroNo(sunmiModel);
            deliveryPrintKitchenCartTask.setPrinterType(sunmiModel);
        } else {
            // A non-Sunmi brand sets model 1 here and in both print tasks.
            sunmiModel = 1;
            kitchenPrintTask.setTalroNo(1);
            deliveryPrintKitchenCartTask.setPrinterType(1);
        }

    }
}
