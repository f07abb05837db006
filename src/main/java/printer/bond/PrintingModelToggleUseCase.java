/*
 * Decides what toggling a printer template does and emits one Boolean. A null template gives
 * false. A disabled template is enabled through PrinterEnableUseCase. An enabled template is
 * checked against the pending templates, and is then either bound as the first kitchen printer or
 * deleted. The whole chain is cut to one item by take(1), and the template must be set with
 * setPrintingModel before execute.
 */
package printer.bond;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing3.FirstKitchenPrinterBinding;
import app.printing3.PrinterEnableUseCase;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import printing2.PrintingRepository;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PrintingModelToggleUseCase extends BaseTask<Boolean> {

    private final PrintingRepository repository;
    private final FirstKitchenPrinterBinding firstKitchenPrinterBinding;
    private final PrinterEnableUseCase printerEnableUseCase;
    private Printer printingModel;

    public PrintingModelToggleUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrinterEnableUseCase printerEnableUseCase, PrintingRepository repository,
                                      FirstKitchenPrinterBinding firstKitchenPrinterBinding) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.firstKitchenPrinterBinding = firstKitchenPrinterBinding;
        this.printerEnableUseCase = printerEnableUseCase;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable() {

        return Observable.just(printingModel)
                .concatMap(new Func1<Printer, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Printer printer) {

                        // Null means no template was set, so false is emitted without touching the
                        // repository.
                        if (printer == null) {
                            return Observable.just(Boolean.FALSE);
                        } else if (!printer.enabled) {
                            // The template must be set on printerEnableUseCase before its observable is
                            // built.
                            printerEnableUseCase.setPrinter(printer);
                            return printerEnableUseCase.execute().take(1);
                        } else {
                            // true when this printer is the only pending one
                            return repository.getPendingTemplates()
                                    .take(1)
                                    .map(new Func1<List<Printer>, Boolean>() {
                                        @Override
                                        public Boolean call(List<Printer> remote) {
                                            // Passes only when the pending list holds exactly one
                                            // template with the same clientId. Example: two
                                            // pending templates, or one with another clientId,
                                            // gives false. remove(0) also takes that element out
                                            // of the received list.
                                            if ((remote == null) || (remote.size() != 1) || !remote.remove(0).clientId.equals(printer.clientId))
                                                return Boolean.FALSE;
                                            return Boolean.TRUE;
                                        }
                                    }).concatMap(new Func1<Boolean, Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call(Boolean apiCheck) {

                                            // When this template is the only pending one, it is
                                            // bound as the first kitchen printer. If binding emits
                                            // false the template is deleted; otherwise true is
                                            // emitted.
                                            if (apiCheck) {
                                                // Set before execute, just as printerEnableUseCase
                                                // is configured above.
                                                firstKitchenPrinterBinding.setPrinter(printer);
                                                return firstKitchenPrinterBinding.execute().take(1)
                                                        .concatMap(new Func1<Boolean, Observable<? extends Boolean>>() {
                                                            @Override
                                                            public Observable<? extends Boolean> call(Boolean aBoolean) {
                                                                if (!aBoolean) {
                                                                    return repository.deleteTemplate(printer);
                                                                }
                                                                return Observable.just(Boolean.TRUE);
                                                            }
                                                        });
                                            } else {
                                                // In every other case the template is deleted, and
                                                // the delete result becomes the emitted value.
                                                return repository.deleteTemplate(printer);
                                            }
                                        }
                                    });
                        }
                    }
                }).take(1);
    }

    public void setPrintingModel(Printer printingModel) {
        this.printingModel = printingModel;
    }
}
