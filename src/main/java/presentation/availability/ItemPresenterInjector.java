/*
 * Static setters, each assigning one collaborator to a package-private ItemPresenter field. Each
 * field serves one load path: categoryRepository serves the category step of saveItem and
 * itemLoader serves fetchItem. itemRepository serves loadItemWithStock and variantRepository
 * serves loadVariants. labelRepository serves loadTag, printingRepository serves
 * loadPrintingTemplates, and settingsRepository serves loadInventorySettings. Each setter only
 * overwrites its field, so the order of calls does not matter and a repeated call keeps the last
 * value.
 */
package presentation.availability;

import app.category.loader.CategoryListLoader;
import app.di3.ItemModifierLoader;
import app.item2.ItemDetailLoader;
import app.item2.ItemLoader;
import app.zenrorix.usecase.LoadSettingTask;
import app.stock2.ItemInventoryUseCase;

import printer.bond.PrintingModelListUseCase;

/**
 * Field injection for ItemPresenter. Every setter must run before use, since unsubscribe2 calls
 * each repository without a null check. The field names differ from the injected types; for
 * example variantRepository receives an ItemInventoryUseCase.
 */
public final class ItemPresenterInjector {
    public static void injectCategoryRepository(ItemPresenter itemPresenter, CategoryListLoader categoryListLoader) {
        itemPresenter.categoryRepository = categoryListLoader;
    }

    public static void injectItemLoader(ItemPresenter itemPresenter, ItemLoader itemLoader) {
        itemPresenter.itemLoader = itemLoader;
    }

    public static void injectPrintingRepository(ItemPresenter itemPresenter, PrintingModelListUseCase printingModelListUseCase) {
        itemPresenter.printingRepository = printingModelListUseCase;
    }

    public static void injectVariantRepository(ItemPresenter itemPresenter, ItemInventoryUseCase itemInventoryUseCase) {
        itemPresenter.variantRepository = itemInventoryUseCase;
    }

    public static void injectItemRepository(ItemPresenter itemPresenter, ItemDetailLoader itemDetailLoader) {
        itemPresenter.itemRepository = itemDetailLoader;
    }

    public static void injectLabelRepository(ItemPresenter itemPresenter, ItemModifierLoader itemModifierLoader) {
        itemPresenter.labelRepository = itemModifierLoader;
    }

    public static void injectSettingsRepository(ItemPresenter itemPresenter, LoadSettingTask loadSettingTask) {
        itemPresenter.settingsRepository = loadSettingTask;
    }
}
