/*
 * View callbacks for saving an ingredient and for showing the first loaded one.
 */
package app.bill.presenter;

import ingredient.Ingredient;

public interface OrderItemView2 extends app.mvp.BaseView {

    void onItemSaved();

    void showFirstItem(Ingredient item);
}
