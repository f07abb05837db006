/*
 * Lists the discounts for one cart and lets the user toggle them. init checks for a cart id, wires
 * the action bar, creates and injects a CartSearchPresenter and sets up the list, then searches.
 * showItems fills the adapter, or closes the screen when there is nothing to show. Toggling a row
 * hands the discount to the presenter's selectCart.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import app.cart.view.CartDiscountItemInjected;
import app.cart.view.CartDiscountItemView;
import app.cart4.CartSearchPresenter;
import app.cart4.CartSummaryView;
import app.dimen.DimenConstants;
import app.mvp.BasePresenter;

import java.util.List;

public class ManageDiscountActivity extends BaseActivity implements CartSummaryView {

    OcActionBar actionBar;
    RecyclerView recyclerView;
    String cartId;
    DiscountAdapter adapter;
    private CartSearchPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void reload() {
        // Reload repeats the search for the same cart id.
        presenter.searchCarts(cartId);
    }

    @Override
    public void showItems(List<CartDiscount> cartDiscounts) {
        // A null or empty result closes the screen instead of showing an empty list.
        if (cartDiscounts == null || cartDiscounts.isEmpty()) {
            finish();
        } else {
            adapter.setItems(cartDiscounts);
        }
    }

    void init() {
        if(getNavigationController() == null){
            return;
        }
        // Without a cart id there is nothing to search, so the screen closes before any presenter
        // is created.
        if (TextUtils.isEmpty(cartId)) {
            finish();
            return;
        }
        actionBar.hideActionRight();
        // Both action-bar callbacks simply close the screen; the right action is hidden.
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                finish();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });
        presenter = new CartSearchPresenter(this);
        getNavigationController().inject(presenter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OcDividerItemDecoration decoration = new OcDividerItemDecoration(this, 1, false);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(decoration);

        // The adapter is attached before the search runs, so showItems has somewhere to put the
        // results.
        adapter = new DiscountAdapter();
        recyclerView.setAdapter(adapter);

        presenter.searchCarts(cartId);
    }

    private class DiscountAdapter extends OcRecyclerViewAdapterBase<CartDiscount, CartDiscountItemView> {
        @Override
        protected CartDiscountItemView createItemView(ViewGroup parent, int viewType) {
            CartDiscountItemView itemView = CartDiscountItemInjected.create(parent.getContext());
            // Rows fill the width and are six times DimenConstants.dp10 tall.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));
            itemView.setOnDiscountUpdateListener(new CartDiscountItemView.OnDiscountUpdateListener() {
                @Override
                public void onDiscountUpdate(CartDiscount cartDiscount, int position) {
                    // Only the discount goes to the presenter; the row position is not used.
                    presenter.selectCart(cartDiscount);
                }
            });
            return itemView;
        }
    }
}
