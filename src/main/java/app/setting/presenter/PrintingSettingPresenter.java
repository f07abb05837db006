/*
 * Presenter for a printer settings screen. It loads categories and then printers, lists the
 * categories that hold a printer's items, saves a printer and then assigns the saved printer, and
 * saves an item group for a printer and then applies the returned profile. loadPrinters keeps the
 * category list it loads in categoryItems, and filterCategories reads that list, so categories
 * must be loaded before filterCategories gets a non-empty list. searchCategories does not use the
 * in-progress guard, and saveCategory sets the flag without checking it.
 */
package app.setting.presenter;

import app.category.loader.CategorySearchLoader;
import app.item.Item;
import library.LibraryItemCounts;
import app.mvp.BasePresenter;
import app.printer.ItemPrinter;
import app.printing3.KitchenPrinterItemLoader;
import app.printing3.LoadItemPrinterList;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.view.setting.PrintSettingView;
import javax.inject.Inject;
import app.common.Logger2;
import menu.category.Category;
import printer.bond.PrintingModelListUseCase;
import printer.bond.PrintingModelSaveUseCase;
import printer.bond.PrintingModelToggleUseCase;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrintingSettingPresenter extends BasePresenter<PrintSettingView> {

    @Inject PrintingModelListUseCase printingModelUseCase;
    @Inject CategorySearchLoader categoryUseCase;
    @Inject KitchenPrinterItemLoader categoryFilterUseCase;
    @Inject LoadItemPrinterList printProfileUseCase;
    @Inject PrintingModelSaveUseCase printerUseCase;
    @Inject PrintingModelToggleUseCase printerAssignUseCase;
    /**
     * Stays null until the first category result arrives in loadPrinters.
     */
    private List<Category> categoryItems;

    public PrintingSettingPresenter(PrintSettingView view) {
        super(view);
    }

    /**
     * Runs the profile use case a second time, now with the full list returned by saveCategory and
     * replaceExisting true, where the first run used a single printer group and false. reset is
     * called before each configuration.
     */
    private void applyPrintingConfig(ArrayList<ItemPrinter> printerProfile) {
        printProfileUseCase.reset();
        printProfileUseCase.setItems(printerProfile);
        printProfileUseCase.setReplaceExisting(true);
        //noinspection unchecked
        printProfileUseCase.resubscribe(true);
    }

    /**
     * The result and any error from this call are not passed to the view, and savePrinter has
     * already cleared the in-progress flag by this point.
     */
    private void assignPrinter(Printer printer) {
        printerAssignUseCase.setPrintingModel(printer);
        printerAssignUseCase.executeOnEmptySubscriber();
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        printingModelUseCase.unsubscribe();
        categoryFilterUseCase.unsubscribe();
        printProfileUseCase.unsubscribe();
        printerUseCase.unsubscribe();
        printerAssignUseCase.unsubscribe();
        categoryUseCase.unsubscribe();
    }

    /**
     * Puts each item's categoryId into a set, then keeps the categories whose clientId is in that
     * set, in categoryItems order, each with count 0. For example, items with categoryIds A, A and
     * C against categories [A, B, C] give [A, C]. A null or empty list shows an empty result.
     */
    public void filterCategories(List<Item> items) {
        ArrayList<LibraryItemCounts> results = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            Set<String> mapCategory = new HashSet<>();
            for (Item item : items) {
                mapCategory.add(item.categoryId);
            }
            for (Category category : categoryItems) {
                if (mapCategory.contains(category.clientId)) {
                    LibraryItemCounts libraryItemCounts = new LibraryItemCounts(category, 0);
                    results.add(libraryItemCounts);
                }
            }
        }
        view.showCategories(results);
    }

    public void loadPrinters() {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        // categories are loaded first, then the printer list
        categoryUseCase.execute(new Subscriber<List<Category>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
            }

            @Override
            public void onNext(List<Category> items) {
                // categoryItems is stored before the printer request starts. The in-progress flag
                // stays set until the printers arrive or one of the two requests fails.
                categoryItems = items;
                printingModelUseCase.executeWithUnsubscribe(new Subscriber<List<Printer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.e(e);
                        view.setInProgress(false);
                    }

                    @Override
                    public void onNext(List<Printer> printers) {
                        view.setInProgress(false);
                        view.showPrinters(printers);
                    }
                }, true);
            }
        });


    }

    /**
     * There is no in-progress guard here. printerId is captured so the view can match the returned
     * items to the printer they were requested for. Errors are only logged.
     */
    public void searchCategories(final String printerId) {
        categoryFilterUseCase.setLowercaseNames(true);
        categoryFilterUseCase.setKitchenPrinterId(printerId);
        categoryFilterUseCase.executeWithUnsubscribe(new Subscriber<List<? extends Item>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(List<? extends Item> items) {
                view.setPrinterItems(printerId, items);
            }
        }, true);
    }

    /**
     * The printer passed to assignPrinter is the one returned by the save, not the argument. The
     * in-progress flag is cleared before the assignment starts.
     */
    public void savePrinter(final Printer printer) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        printerUseCase.setPrintingModel(printer);
        printerUseCase.execute(new Subscriber<Printer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(Printer printer) {
                view.setInProgress(false);
                assignPrinter(printer);
            }
        });
    }

    /**
     * The flag is set without checking it, so this call runs even while another request is in
     * progress. On success the printer's items are reloaded, and then the returned profile is
     * applied through applyPrintingConfig.
     */
    public void saveCategory(final String printerId, List<Item> items) {
        view.setInProgress(true);
        final Pair2<String, List<Item>> printerGroups = new Pair2<>(printerId, items);
        printProfileUseCase.reset();
        printProfileUseCase.setPrinterGroups(printerGroups);
        printProfileUseCase.setReplaceExisting(false);

        printProfileUseCase.execute(new Subscriber<ArrayList<ItemPrinter>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(ArrayList<ItemPrinter> printerProfile) {
                view.reloadPrinterItems(printerId);
                view.setInProgress(false);
                applyPrintingConfig(printerProfile);
            }
        });
    }
}
