/*
 * Loads and edits one catalogue item for the item screen. saveItem, and reloadItem through it, can
 * first load the chosen category and copy its clientId onto the current item; fetchItem then loads
 * the item when the network is up. loadItemWithStock loads a detailed item and, for stock-tracked
 * items, chains into loadVariants. Tags, printer templates and inventory settings load through
 * separate calls that push results straight to the view. currentItem and selectedCategory are
 * shared between calls and callbacks, and item, category, variant and tag loads raise the progress
 * flag and clear it when the chain ends in a shown result or an error.
 */
package presentation.availability;

import android.text.TextUtils;

import app.category.loader.CategoryListLoader;
import app.common.NetworkUtils2;
import app.di3.CatalogBundle;
import app.di3.ItemModifierLoader;
import app.item.Item;
import app.item2.ItemDetailLoader;
import app.item2.ItemLoader;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.report.FoodySettingsUtils;
import address.selection.CompactSetting;
import app.stock2.ItemInventoryUseCase;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import ingredient.Ingredient;

import java.util.List;

import app.common.Logger2;
import menu.category.Category;

import printer.bond.PrintingModelListUseCase;

import rx.Subscriber;

public class ItemPresenter extends BasePresenter<ItemView> {
    ItemDetailLoader itemRepository;
    ItemModifierLoader labelRepository;
    ItemLoader itemLoader;
    CategoryListLoader categoryRepository;
    ItemInventoryUseCase variantRepository;
    LoadSettingTask settingsRepository;
    PrintingModelListUseCase printingRepository;

    /**
     * Holds the item being saved or the one last loaded. The category callback writes categoryId
     * into it, and the error path of loadItemWithStock reads null here as nothing being on screen
     * yet.
     */
    private Item currentItem;
    private Category selectedCategory;

    public ItemPresenter(ItemView view) {
        super(view);
    }

    /**
     * Position -1 means fetchItem's refresh flag follows refreshOnSelect alone.
     */
    public void reloadItem(Item item, Category category, boolean refreshOnSelect) {
        saveItem(item, category, refreshOnSelect, -1);
    }

    public void saveItem(Item item, Category category, boolean refreshOnSelect, int position) {
        // A detached view stops the call before the progress flag or the stored fields change.
        if (view.isDetached()) return;

        view.setInProgress(true);
        // Stored in fields because the category callback reads them later. A second saveItem
        // before that callback fires replaces what it will use.
        currentItem = item;
        selectedCategory = category;

        if (category == null) {
            fetchItem(refreshOnSelect, position);
        } else {
            categoryRepository.setCategory(category);
            categoryRepository.execute(new Subscriber<List<Category>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger2.e(e);
                    String errorMessage = ErrorMessages.getErrorMessage(e);
                    if (!TextUtils.isEmpty(errorMessage))
                        DialogHelper2.showMessageDialog(view.getContext(), errorMessage);
                    else
                        DialogHelper2.showOkDialog(view.getContext(),
                                R.string.oc_label_something_went_wrong);
                    view.setInProgress(false);
                }

                @Override
                public void onNext(List<Category> list) {
                    // The returned list is unused. The selected category's clientId is copied onto
                    // the item before it is passed to the loader.
                    currentItem.categoryId = selectedCategory.clientId;
                    view.showCategory(selectedCategory);
                    fetchItem(refreshOnSelect, position);
                }
            });
        }
    }

    private void fetchItem(boolean refreshOnSelect, int position) {
        // Without a network no load happens; the user sees the network error and progress is
        // cleared.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            view.setInProgress(false);
            return;
        }

        itemLoader.setPosition(position);
        // Any list position forces a refresh. Position 2 gives true even when refreshOnSelect is
        // false, while -1 leaves the flag as passed.
        itemLoader.setRefreshOnSelect(refreshOnSelect || position >= 0);
        itemLoader.load(currentItem, new Subscriber<Item>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
                // A non-empty mapped message is shown as is; otherwise the generic failure text
                // appears.
                String errorMessage = ErrorMessages.getErrorMessage(e);
                if (!TextUtils.isEmpty(errorMessage))
                    DialogHelper2.showMessageDialog(view.getContext(), errorMessage);
                else
                    DialogHelper2.showOkDialog(view.getContext(),
                            R.string.oc_label_something_went_wrong);
            }

            @Override
            public void onNext(Item item) {
                view.setInProgress(false);
                view.showItem(item);
            }
        });
    }

    public void loadItemWithStock(String itemId) {
        view.setInProgress(true);
        itemRepository.setWithDetails(true);
        itemRepository.load(itemId, new Subscriber<Item>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                // The error dialog is shown only when no item is loaded yet; otherwise the failure
                // is only logged. Progress is cleared in either case.
                view.setInProgress(false);
                if (currentItem == null) {
                    DialogHelper2.showError(e);
                    view.refresh();
                }
            }

            @Override
            public void onNext(Item item) {
                // currentItem is replaced even when the loaded item is null.
                currentItem = item;
                view.showItems(item);
                // Only stock-tracked items continue to loadVariants, which clears progress itself.
                // Null or untracked items end the load here.
                if (item == null || item.stockType != ItemStockType.ITEM_TRACK_STOCK.id)
                    view.setInProgress(false);
                else
                    loadVariants(itemId);
            }
        });
    }

    /**
     * Loads the item's ingredient variants for display. It does not raise progress itself but
     * clears it on both result and error, so it can finish the chain started by loadItemWithStock.
     */
    public void loadVariants(String id) {
        variantRepository.setItemId(id);
        variantRepository.execute(new Subscriber<List<? extends Ingredient>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(List<? extends Ingredient> ingredients) {
                view.showVariants(ingredients);
                view.setInProgress(false);
            }
        });
    }

    /**
     * Loads the catalogue bundle for the item id and hands it to showTag.
     */
    public void loadTag(String itemId) {
        view.setInProgress(true);
        labelRepository.setItemCid(itemId);
        labelRepository.execute(new Subscriber<CatalogBundle>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(CatalogBundle data) {
                view.showTag(data);
                view.setInProgress(false);
            }
        });
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        labelRepository.unsubscribe();
        itemRepository.unsubscribe();
        itemLoader.unsubscribe();
        categoryRepository.unsubscribe();
        variantRepository.unsubscribe();
        settingsRepository.unsubscribe();
        printingRepository.unsubscribe();
    }

    public void loadPrintingTemplates() {
        // Printer templates load without touching the progress flag; failures are only logged.
        printingRepository.executeWithUnsubscribe(new Subscriber<List<Printer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(List<Printer> printers) {
                view.showPrintingTemplates(printers);
            }
        }, true);
    }


    public void loadInventorySettings() {
        settingsRepository.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CompactSetting shopSettingData) {
                // A null settings object leaves both indicators untouched. Inventory counts as
                // enabled only when the stored value is exactly the string 1, so a missing value
                // reads as disabled.
                if (shopSettingData != null) {
                    view.showInventoryEnabled("1".equals(
                            shopSettingData.getShopSettingValue(ShopSettingField.INVENTORY_ENABLED)));
                    view.showStockTracking(FoodySettingsUtils.isFoodyActive(shopSettingData));
                }
            }
        });

    }
}
