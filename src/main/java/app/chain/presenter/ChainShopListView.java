/*
 * Adds nothing to DataView; the presenter's showItems call comes from DataView.
 */
package app.chain.presenter;

import app.mvp.DataView;
import menu.category.Category;

import java.util.List;

public interface ChainShopListView extends DataView<List<Category>> {

}
