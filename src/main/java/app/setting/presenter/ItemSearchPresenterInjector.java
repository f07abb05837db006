/*
 * Static setters place each injected task into the matching package-access field of an
 * ItemSearchPresenter; they do no checks, so a null or a second call simply overwrites the field.
 */
package app.setting.presenter;

import app.printing3.LoadItemPrinterList;
import app.menu.loader.WordSuggestion;
import printer.bond.BondCategoryLoader;
import printer.bond.LoadLabelPrintersUseCase;
import printer.bond.UpdateLabelPrintersUseCase;

/** Assigns the injected dependencies to an {@link ItemSearchPresenter}. */
public final class ItemSearchPresenterInjector {
    /**
     * Sits in the presenter's package because the fields it writes have default access.
     */
    public static void setPrinterListInteractor(
        ItemSearchPresenter c,
        LoadLabelPrintersUseCase arg
    ) {
        c.printerListInteractor = arg;
    }

    public static void setCategoryBondInteractor(ItemSearchPresenter c, BondCategoryLoader arg) {
        c.categoryBondInteractor = arg;
    }

    public static void setListInteractor(ItemSearchPresenter c, UpdateLabelPrintersUseCase arg) {
        c.listInteractor = arg;
    }

    public static void setSearchInteractor(ItemSearchPresenter c, WordSuggestion arg) {
        c.searchInteractor = arg;
    }

    public static void setItemPrinterInteractor(ItemSearchPresenter c, LoadItemPrinterList arg) {
        c.itemPrinterInteractor = arg;
    }
}
