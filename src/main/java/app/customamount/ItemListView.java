/*
 * View contract for showing an online menu category and library entries with a loading flag, fed
 * category and item list pairs.
 */
package app.customamount;

import android.content.Context;

import app.item.Item;
import menu.category.Category;
import app.grid.model.LibraryEntry;
import app.mvp.DataView;
import address.selection.OnlineMenuSetting;
import app.util.Pair2;

import java.util.List;

public interface ItemListView
    extends DataView<Pair2<List<Category>, List<Item>>>
{

    void showCategory(OnlineMenuSetting menu);
    Context getContext();
    void setItems(List<LibraryEntry> library);
    void setLoading(boolean isLoading);

}
