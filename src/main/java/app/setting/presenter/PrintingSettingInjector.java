/*
 * Six static setters, each assigning one use case to the matching package-visible field of
 * PrintingSettingPresenter. The presenter uses these fields for its category load, printer list,
 * per-printer item filter, item-printer profile, printer save and printer assignment.
 */
package app.setting.presenter;

import androidx.annotation.NonNull;
import app.category.loader.CategorySearchLoader;
import app.printing3.KitchenPrinterItemLoader;
import app.printing3.LoadItemPrinterList;
import printer.bond.PrintingModelListUseCase;
import printer.bond.PrintingModelSaveUseCase;
import printer.bond.PrintingModelToggleUseCase;

public final class PrintingSettingInjector {

    public static void setPrintingModelUseCase(@NonNull final PrintingSettingPresenter presenter, @NonNull final PrintingModelListUseCase printingModelUseCase) {
        presenter.printingModelUseCase = printingModelUseCase;
    }

    public static void setCategoryUseCase(@NonNull final PrintingSettingPresenter presenter, @NonNull final CategorySearchLoader categoryUseCase) {
        presenter.categoryUseCase = categoryUseCase;
    }

    public static void setCategoryFilterUseCase(@NonNull final PrintingSettingPresenter presenter, @NonNull final KitchenPrinterItemLoader categoryFilterUseCase) {
        presenter.categoryFilterUseCase = categoryFilterUseCase;
    }

    public static void setPrintProfileUseCase(@NonNull final PrintingSettingPresenter presenter, @NonNull final LoadItemPrinterList printProfileUseCase) {
        presenter.printProfileUseCase = printProfileUseCase;
    }

    /**
     * The field named printerUseCase holds the save use case, and printerAssignUseCase on the next
     * setter holds the toggle use case.
     */
    public static void setPrinterUseCase(@NonNull final PrintingSettingPresenter presenter, @NonNull final PrintingModelSaveUseCase printerUseCase) {
        presenter.printerUseCase = printerUseCase;
    }

    public static void setPrinterAssignUseCase(@NonNull final PrintingSettingPresenter presenter, @NonNull final PrintingModelToggleUseCase printerAssignUseCase) {
        presenter.printerAssignUseCase = printerAssignUseCase;
    }
}
