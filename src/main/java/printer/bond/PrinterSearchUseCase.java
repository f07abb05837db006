/*
 * Looks up a printer template by name and pairs it with a flag that is true when no items are
 * assigned to it. The query is wrapped in an Observable and concatMapped into a zip of the
 * template lookup and the item side. With includeWarnings set, the item side is the
 * KitchenPrinterItemLoader result for that name. Otherwise it is a single null, so the flag is
 * always true. Only the first pair is emitted.
 */
package printer.bond;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.printing3.KitchenPrinterItemLoader;
import app.task.BaseTask;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import printing2.PrintingRepository;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class PrinterSearchUseCase extends BaseTask<Pair2<Printer, Boolean>> {

    private final PrintingRepository repository;
    private final KitchenPrinterItemLoader itemLoader;
    private String query;
    private boolean includeWarnings = false;

    public PrinterSearchUseCase(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrintingRepository repository, KitchenPrinterItemLoader itemLoader) {
        super(backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.itemLoader = itemLoader;
    }

    @Override
    protected Observable<Pair2<Printer, Boolean>> buildUseCaseObservable() {
        // Copied into a final local so this build keeps the flag even if setIncludeWarnings is
        // called later.
        final boolean warnings = includeWarnings;
        return Observable.just(query)
                .concatMap(new Func1<String, Observable<Pair2<Printer, Boolean>>>() {
                    @Override
                    public Observable<Pair2<Printer, Boolean>> call(String printerId) {
                        Observable<Printer> printerModel = repository.getTemplateByName(printerId);
                        // The loader's id is set before its execute, so the load targets this
                        // name.
                        itemLoader.setKitchenPrinterId(printerId);
                        Observable<List<? extends Item>> itemModel = warnings
                                ? itemLoader.execute()
                                .onErrorReturn(new Func1<Throwable, List<Item>>() {
                                    @Override
                                    public List<Item> call(Throwable throwable) {
                                        return null;
                                    }
                                })
                                : Observable.just(null);

                        // the flag is true when no items are assigned to the printer
                        return Observable.zip(printerModel, itemModel, new Func2<Printer, List<? extends Item>, Pair2<Printer, Boolean>>() {
                            @Override
                            public Pair2<Printer, Boolean> call(Printer printer, List<? extends Item> items) {
                                // Example: a null or empty list gives true, and a list with one
                                // item gives false.
                                return new Pair2<>(printer, (items == null) || items.isEmpty());
                            }
                        }).take(1);
                    }
                });
    }

    public void setIncludeWarnings(boolean includeWarnings) {
        this.includeWarnings = includeWarnings;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
