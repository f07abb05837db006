/*
 * Shows the enabled carts as a selectable list and deletes the chosen ones with a reason. init
 * attaches a CartListPresenter and asks it to load; rows are set through showItems, which keeps
 * only enabled carts in cartsByClientId and closes the screen when none remain. Tapping rows
 * toggles client ids in the adapter's selection, and that selection drives the delete button. The
 * button opens the reason screen. onDeleteReasonResult then disables the selected carts, adds a
 * delete comment per item and, inside the Bluetooth scan permission request, hands them to
 * presenter.printCartList.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart4.CartListPresenter;
import app.cart4.CartListView;
import app.cart.view.CartRowView;
import app.cart.view.TableDeleteItemInjected;
import app.dimen.DimenConstants;
import app.mvp.BasePresenter;
import app.report.SessionState;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeleteBillActivity extends BaseActivity implements CartListView {

    OcActionBar actionBar;

    RecyclerView recyclerView;

    OcTextView deleteButton;

    View loadingSpinner;

    OcTextView outdatedBillHint;

    private CartListPresenter presenter;
    private CartAdapter adapter;
    private boolean inProgress = false;

    /**
     * Enabled carts from the last showItems call, keyed by client id; onDeleteReasonResult looks
     * the selected ids up here.
     */
    private Map<String, Cart> cartsByClientId = new HashMap<>();
    /**
     * Maps each table number above zero to a cart client id; a later cart with the same table
     * replaces the earlier one.
     */
    private SparseArray<String> clientIdsByTable = new SparseArray<>();

    @Override
    public void hideLoading() {
        // Empties the selection, which in turn disables the delete button.
        adapter.selectedClientIds.clear();
        adapter.updateDeleteButton();
    }

    void openDeleteReasonDialog() {
        // the chosen reason comes back through onActivityResult with request code 37937
        DeleteReasonActivity_.intentBuilder(this)
                .withDeleteConfirmation(R.string.oc_button_confirm_delete_bill)
                .startForResult(37937);
    }

    @SuppressLint("MissingPermission")
    void onDeleteReasonResult(int resultCode, String deleteReason) {
        // A cancelled reason screen or a blank reason leaves every cart untouched.
        if (resultCode != RESULT_OK || TextUtils.isEmpty(deleteReason)) {
            return;
        }

        final List<Cart> cartsToUpdate = new ArrayList<>();

        // The selected carts are changed in place here, before the permission callback runs.
        for (String clientId : adapter.selectedClientIds) {
            Cart cart = cartsByClientId.get(clientId);
            cart.enabled = false;

            // A cart with no item list is still disabled and sent, just without comments.
            if (cart.cartItems != null) {
                for (CartItem item : cart.cartItems) {
                    // One delete record per item names the item as the object and the cart as its
                    // parent, carries the reason and stamps the client time in seconds; a cart
                    // with three items gains three comments sharing the same reason.
                    CartAddOn addOn = new CartAddOn();
                    addOn.uid = SessionState.getShopId();
                    addOn.deviceId = SessionState.getCompanyId();
                    addOn.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_CART.id;
                    addOn.clientTime = TimeUtils.currentTimeSeconds();
                    addOn.reason = deleteReason;
                    addOn.objectType = CartObjectType.CART_OBJECT_ITEM.id;
                    addOn.objectId = item.clientId;
                    addOn.cartId = clientId;
                    cart.addComment(addOn);
                }
            }

            cartsToUpdate.add(cart);
        }

        // deleteCarts runs from this callback, and the lambda returns null because the callback
        // must yield a value.
        PermissionUtils.requestBluetoothScan(DeleteBillActivity.this, () -> {
                    deleteCarts(cartsToUpdate);
                    return null;
                }, null
        );
    }


    @Override
    public void showItems(List<Cart> tables) {
        // Both maps are rebuilt from scratch on every call, so carts missing from tables drop out.
        cartsByClientId.clear();
        clientIdsByTable.clear();

        if (tables != null && !tables.isEmpty()) {
            // Disabled carts are skipped, and a repeated client id keeps the later cart.
            for (Cart cart : tables) {
                if (cart.enabled) {
                    cartsByClientId.put(cart.clientId, cart);
                }
            }
        }

        // An empty result closes the screen, including when tables is null, empty or holds only
        // disabled carts.
        if (cartsByClientId.size() == 0) {
            finish();
            return;
        }

        for (Cart cart : cartsByClientId.values()) {
            if (cart.tableNumber > 0) {
                clientIdsByTable.put(cart.tableNumber, cart.clientId);
            }
        }
        List<Cart> sortedCarts = new ArrayList<>(cartsByClientId.values());
        // The order comes from Cart's own comparison.
        Collections.sort(sortedCarts);
        adapter.setItems(sortedCarts);
    }

    void init() {
        if (getNavigationController() == null) {
            return;
        }

        presenter = new CartListPresenter(this);
        getNavigationController().attachCartListPresenter(presenter);
        // The right action does nothing here; deletion goes through the delete button instead.
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {

            }

            @Override
            public void onNavClick() {
                finish();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new CartAdapter();
        recyclerView.setAdapter(adapter);

        // The list stays empty until showItems sets the rows.
        presenter.loadCartList();

    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    private class CartAdapter extends OcRecyclerViewAdapterBase<Cart, CartRowView> {

        /**
         * Keyed by client id rather than position, so a selection survives the list being
         * re-sorted or reloaded.
         */
        private final Set<String> selectedClientIds = new HashSet<>();

        CartAdapter() {
            setOnItemClickListener(new OnItemClickListener<Cart>() {
                @Override
                public void onItemClick(Cart data, int position) {
                    String clientId = data.clientId;
                    // Toggles the tapped cart, redraws just that row and refreshes the button.
                    if (selectedClientIds.contains(clientId)) {
                        selectedClientIds.remove(clientId);
                    } else {
                        selectedClientIds.add(clientId);
                    }
                    notifyItemChanged(position);
                    updateDeleteButton();
                }
            });
        }

        @Override
        public void onBindViewHolder(OcViewWrapper<Cart, CartRowView> holder, int position) {
            super.onBindViewHolder(holder, position);
            final String clientId = getItem(position).clientId;
            // Row views are recycled, so the selected state is reapplied on every bind.
            holder.getView().setSelected(selectedClientIds.contains(clientId));
        }

        @Override
        public void setItems(Collection<Cart> carts) {
            super.setItems(carts);
            // The selection is kept across new items, so the button is re-evaluated against it.
            updateDeleteButton();
        }

        @Override
        protected CartRowView createItemView(ViewGroup parent, int viewType) {
            CartRowView tableRowView = TableDeleteItemInjected.create(parent.getContext());
            // Each row is full width, and its height is six times DimenConstants.dp10.
            tableRowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 6 * DimenConstants.dp10));
            return tableRowView;
        }

        private void updateDeleteButton() {
            // Enabled exactly when at least one cart is selected.
            boolean enabled = !selectedClientIds.isEmpty();
            deleteButton.setEnabled(enabled);
        }
    }

    /**
     * Returns Void so it can serve as the permission callback's result.
     */
    private Void deleteCarts(List<Cart> carts) {
        presenter.printCartList(this, carts);
        return null;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setSelectable(Boolean show) {
        // A null argument throws on unboxing.
        outdatedBillHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
