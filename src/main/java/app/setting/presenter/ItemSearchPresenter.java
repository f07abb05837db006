/*
 * Drives a settings list screen: it searches library entries by word, loads category-to-printer
 * bonds for a detail view, and loads item printers either all at once or for chosen ids. Both
 * printer loads end the same way. The returned list is pushed into the shared item-printer task
 * with replace set, that task is resubscribed, and the view closes. A searching flag makes
 * repeated searchItems calls reuse one live subscription by changing its word, until the search
 * ends, fails or clearSearch runs. unsubscribe2 stops the other tasks on teardown and drops the
 * item-printer task.
 */
package app.setting.presenter;

import com.ixtefen.android.ocha.presentation.view.setting.SettingListView;
import app.grid.model.LibraryEntry;
import app.printing3.LoadItemPrinterList;
import app.common.Logger2;
import app.menu.loader.WordSuggestion;
import app.mvp.BasePresenter;
import app.printer.ItemPrinter;
import printer.bond.BondCategoryLoader;
import printer.bond.CategoryPrinterBonds;
import printer.bond.LoadLabelPrintersUseCase;
import printer.bond.UpdateLabelPrintersUseCase;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class ItemSearchPresenter extends BasePresenter<SettingListView> {

    /**
     * The five tasks have package access so the companion injector in this package can assign
     * them; each must be set before any method here runs, since none is null-checked.
     */
    BondCategoryLoader categoryBondInteractor;
    WordSuggestion searchInteractor;
    UpdateLabelPrintersUseCase listInteractor;
    LoadItemPrinterList itemPrinterInteractor;
    LoadLabelPrintersUseCase printerListInteractor;

    /**
     * Set before search is called and cleared by onCompleted, onError or clearSearch; while it is
     * true, searchItems only changes the word.
     */
    private boolean searching = false;

    public ItemSearchPresenter(SettingListView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        categoryBondInteractor.unsubscribe();
        searchInteractor.unsubscribe();
        listInteractor.unsubscribe();
        printerListInteractor.unsubscribe();
        itemPrinterInteractor = null;
    }

    /**
     * Unsubscribing and clearing the flag together make the next searchItems call start a new
     * subscription instead of calling setWord on a stopped one.
     */
    public void clearSearch() {
        searchInteractor.unsubscribe();
        searching = false;
    }

    public void loadPrinterList() {
        // Loading stays on until onNext or onError; onCompleted leaves the flag as it is.
        view.setLoading(true);
        subscribeInternal(this.printerListInteractor, new Subscriber<ArrayList<ItemPrinter>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                Logger2.e(e);
            }

            @Override
            public void onNext(ArrayList<ItemPrinter> printers) {
                view.setLoading(false);
                // The item-printer task is reset and given the full list with replace set, so the
                // view shows exactly these printers; the task is null after unsubscribe2.
                ItemSearchPresenter.this.itemPrinterInteractor.reset();
                ItemSearchPresenter.this.itemPrinterInteractor.setItems(printers);
                ItemSearchPresenter.this.itemPrinterInteractor.setReplaceExisting(true);
                ItemSearchPresenter.this.itemPrinterInteractor.resubscribe(true);
                view.close();
            }
        }, true);
    }

    /**
     * A null bond result only ends loading; showDetail is called only with a non-null value.
     */
    public void loadCategoryBonds() {
        view.setLoading(true);
        this.categoryBondInteractor.executeWithUnsubscribe(new Subscriber<CategoryPrinterBonds>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setLoading(false);
            }

            @Override
            public void onNext(CategoryPrinterBonds c) {
                view.setLoading(false);
                if (c != null) {
                    view.showDetail(c);
                }
            }
        }, true);
    }

    /**
     * Example: searchItems("a") subscribes with "a"; a following searchItems("ab") before
     * completion calls setWord("ab") and returns, so later results come through the first
     * subscriber's onNext into showList.
     */
    public void searchItems(String query) {
        // A search is already subscribed; only the query word is updated.
        if (searching) {
            this.searchInteractor.setWord(query);
            return;
        }
        this.searching = true;
        this.searchInteractor.search(query, new Subscriber<List<LibraryEntry>>() {

            @Override
            public void onCompleted() {
                searching = false;
            }

            // An ended or failed search resets searching, so the next query subscribes afresh.
            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                searching = false;
            }

            @Override
            public void onNext(List<LibraryEntry> entries) {
                view.showList(entries);
            }
        });
    }

    /**
     * Loads printers for the given ids and hands them to the item-printer task as loadPrinterList does.
     */
    public void loadItemsByIds(ArrayList<String> ids) {
        view.setLoading(true);
        // The id list is set on the task before it is subscribed, so this load uses these ids.
        this.listInteractor.setIdList(ids);
        subscribeInternal(this.listInteractor, new Subscriber<ArrayList<ItemPrinter>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                Logger2.e(e);
            }

            @Override
            public void onNext(ArrayList<ItemPrinter> printers) {
                view.setLoading(false);
                ItemSearchPresenter.this.itemPrinterInteractor.reset();
                ItemSearchPresenter.this.itemPrinterInteractor.setItems(printers);
                ItemSearchPresenter.this.itemPrinterInteractor.setReplaceExisting(true);
                ItemSearchPresenter.this.itemPrinterInteractor.resubscribe(true);
                // The view closes only here, after the hand-off, so a failed load leaves it open.
                view.close();
            }
        }, true);
    }
}
