/*
 * Lists the surcharges for one cart and lets the user pick them. init checks for a cart id, wires
 * the action bar, creates and injects a SearchPresenter and sets up the list, then searches.
 * showItems fills the adapter, or closes the screen when there is nothing to show. Picking a row
 * sends that surcharge's extra fee to the presenter's addToCart.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.bill.view.CartSurchargeView;
import com.ixtefen.android.ocha.presentation.view.bill.view.CartSurchargeView_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

import app.cart.pricing.ExtraFeeAmount;
import app.cart4.ItemListView;
import app.cart4.SearchPresenter;
import app.dimen.DimenConstants;
import app.mvp.BasePresenter;

import java.util.List;

public class ManageSurchargeActivity extends BaseActivity implements ItemListView {

    OcActionBar actionBar;
    RecyclerView recyclerView;
    String cartId;
    SurchargeAdapter adapter;
    private SearchPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void reload() {
        // Reload repeats the search for the same cart id.
        presenter.search(cartId);
    }

    @Override
    public void showItems(List<ExtraFeeAmount> surcharges) {
        // A null or empty result closes the screen instead of showing an empty list.
        if (surcharges == null || surcharges.isEmpty()) {
            finish();
        } else {
            adapter.setItems(surcharges);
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
        presenter = new SearchPresenter(this);
        getNavigationController().inject(presenter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OcDividerItemDecoration decoration = new OcDividerItemDecoration(this, 1, false);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(decoration);

        // The adapter is attached before the search runs, so showItems has somewhere to put the
        // results.
        adapter = new SurchargeAdapter();
        recyclerView.setAdapter(adapter);

        presenter.search(cartId);
    }

    private class SurchargeAdapter extends OcRecyclerViewAdapterBase<ExtraFeeAmount, CartSurchargeView> {

        @Override
        protected CartSurchargeView createItemView(ViewGroup parent, int viewType) {

            CartSurchargeView itemView = CartSurchargeView_.create(parent.getContext());
            // Rows fill the width and are six times DimenConstants.dp10 tall.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenConstants.dp10 * 6));
            itemView.setOnSurchargeUpdateListener(new CartSurchargeView.OnSurchargeUpdateListener() {
                @Override
                public void onSurchargeUpdate(ExtraFeeAmount surcharge, int position) {
                    // Only the surcharge's extra fee goes to the presenter; the row position is
                    // not used.
                    presenter.addToCart(surcharge.getExtraFee());
                }
            });
            return itemView;
        }
    }
}
