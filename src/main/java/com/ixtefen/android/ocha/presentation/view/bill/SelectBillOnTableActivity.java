/*
 * Lists the bills (carts) of one table and returns the user's choice to the caller as an activity
 * result. init runs once the views are bound: it creates a presenter registered with the
 * navigation controller, sets up the recycler list and asks the presenter to load carts, and the
 * showItems callback fills the adapter. The new-bill button and a row tap both finish with
 * RESULT_OK and an intent carrying the table data and billChooseState, and a row tap also carries
 * the chosen cart's clientId. init dereferences tableData, so the fields must be set before it
 * runs.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.view.CartListCallback;
import app.cart4.CartItemsPresenter;
import app.common.table.TableShape;
import app.dimen.DimenConstants;

import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.List;

public class SelectBillOnTableActivity extends BaseActivity implements CartListCallback {

    /**
     * Table whose bills are listed; its area and name form the title, and it is passed back in
     * every result intent.
     */
    TableShape tableData;

    /**
     * Read on each row bind to decide whether that row shows the bill duration.
     */
    boolean isShowDuration;

    /**
     * Chooses the load path and the button state in init, and is echoed back in every result.
     */
    byte billChooseState;

    OcActionBar actionBar;

    RecyclerView cartListView;

    View createNewBillButton;

    CartItemsPresenter presenter;

    CartAdapter cartAdapter;

    /**
     * Asks the caller to create a new bill rather than pick one, so no KEY_SELECT_CART_ID is put
     * in this result.
     */
    public void returnCreateNewBill(){
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", "select_table", "add_bill");
        Intent i = new Intent();
        i.putExtra("KEY_IS_CREATE_NEW", true);
        i.putExtra("KEY_TABLE_DATA", tableData);
        i.putExtra("KEY_BILL_CHOOSE_STATE", billChooseState);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void showItems(List<Cart> carts) {
        // Ignores carts that arrive before init has created the adapter.
        if(cartAdapter != null) {
            cartAdapter.setItems(carts);
        }
    }

    protected void init() {
        // Without a navigation controller nothing is set up: no presenter, adapter, title or
        // button state.
        if (getNavigationController() == null) {
            return;
        }

        presenter = new CartItemsPresenter(this);
        getNavigationController().register(presenter);
        cartListView.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new CartAdapter();
        OcSpacesItemDecoration topSpaceDecoration = new OcSpacesItemDecoration(DimenConstants.dp10, 1);
        cartListView.addItemDecoration(topSpaceDecoration);
        cartListView.setAdapter(cartAdapter);

        // Only state 33 calls loadItems, with a false flag; any other value uses loadItemsDefault.
        if(billChooseState == 33) {
            presenter.loadItems(tableData, false);
        }else {
            presenter.loadItemsDefault(tableData);
        }


        String tableName = getResources().getString(R.string.oc_label_table_name_w_area_x,
                tableData.areaName,
                tableData.name);
        actionBar.setTitle(tableName);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
            }
        });

        // Creating a new bill is hidden in state 33 and only allowed in states 0 and 2
        if(billChooseState == 33){
            createNewBillButton.setVisibility(View.GONE);
        } else if(billChooseState == 0 || billChooseState == 2){
            createNewBillButton.setEnabled(true);
        } else {
            createNewBillButton.setEnabled(false);
        }

    }

    private class CartAdapter extends OcRecyclerViewAdapterBase<Cart, SelectBillItemView> {

        @Override
        public void onBindViewHolder(OcViewWrapper<Cart, SelectBillItemView> holder, int position) {
            // Applied on every bind, before the base class binds the cart, so recycled rows also
            // get the activity's flag.
            holder.getView().setShowDuration(isShowDuration);
            super.onBindViewHolder(holder, position);
        }

        @Override
        protected SelectBillItemView createItemView(ViewGroup parent, int viewType) {
            // Built through create so the row layout is already inflated and its views bound
            // before use.
            SelectBillItemView billItemView = SelectBillItemView_.create(parent.getContext());
            billItemView.setOnClickListener(v -> {
                onItemClick(v);
            });
            return billItemView;
        }

        private void onItemClick(View view) {
            Intent i = new Intent();
            i.putExtra("KEY_IS_CREATE_NEW", false);
            i.putExtra("KEY_TABLE_DATA", tableData);
            // The clicked row's tag is cast to Cart, so a row must carry its cart as the tag; that
            // cart's clientId identifies the chosen bill.
            i.putExtra("KEY_SELECT_CART_ID", ((Cart) view.getTag()).clientId);
            i.putExtra("KEY_BILL_CHOOSE_STATE", billChooseState);

            setResult(RESULT_OK, i);
            finish();
        }
    }

}
