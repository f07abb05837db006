/*
 * Screen contract that ItemPresenter drives. It is checked with isDetached before saving, its
 * progress flag is toggled around loads, and getContext supplies the context for error dialogs.
 * refresh is called after a failed first detail load, and the show methods receive items,
 * categories, variants, tags, printers and inventory flags.
 */
package presentation.availability;

import android.content.Context;

import app.di3.CatalogBundle;
import app.item.Item;
import app.mvp.DataView;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import ingredient.Ingredient;

import java.util.List;

import menu.category.Category;

public interface ItemView extends DataView<Item> {
    void showCategory(Category category);

    void showInventoryEnabled(boolean isEnabled);

    void showStockTracking(boolean isActive);

    void showPrintingTemplates(List<Printer> printers);

    void showVariants(List<? extends Ingredient> variants);

    void showTag(CatalogBundle data);

    void showItem(Item item);

    void setInProgress(boolean inProgress);

    void refresh();

    Context getContext();

    boolean isDetached();
}
