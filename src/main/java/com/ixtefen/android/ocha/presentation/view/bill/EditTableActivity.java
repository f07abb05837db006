/*
 * Edits a bill's table, its customer count or customer name, and its note, and can start deleting
 * the bill. init creates a CartActionPresenter and asks it to load either the cart detail (new
 * cart) or all carts. The presenter answers through showCartUpdate with a StagingCart, kept in
 * pendingCart, or through showItems with a list of carts. From that list, the cart matching
 * cartClientId becomes cart, and every cart's table number fills occupiedTables for the table
 * grid. The action-bar action saves through saveCart when cart is set, otherwise through
 * saveCustomerCount. Transfer and update modes hide parts of the form and clear showControls,
 * which later gates the delete button. Deletion goes through DeleteReasonActivity_ and
 * onDeleteReasonResult.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.SessionState;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.widget.OcSpacesItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.List;

import app.cart4.CartActionPresenter;
import app.cart4.CartView;
import app.common.table.TableRecord;
import app.dimen.DimenConstants;
import app.mvp.BasePresenter;

public class EditTableActivity extends EditTextHelperActivity implements CartView {
    OcActionBar actionBar;
    View customerCountRow;
    EditText customerCountEdit;
    OcTextView customerLabel;
    EditText noteEdit;
    View tableRow;
    RecyclerView tableList;
    TextView goToSalesButton;
    View deleteBillButton;
    View progressView;
    View guestRow;
    View editModeHint;

    /**
     * The cart whose client id matches {@code cartClientId}.
     */
    private Cart cart;
    /**
     * This param is used to save staging cart
     */
    StagingCart pendingCart;

    private TableNameAdapter tableAdapter;

    private CartActionPresenter presenter;

    /**
     * When true, saving sends the chosen table and the cart id to presenter.printOrder and hides
     * most of the form.
     */
    boolean isTransferMode = false;

    boolean isNewCart;

    /**
     * When true, only the customer count and note are saved, through presenter.updateCartInfo.
     */
    boolean isUpdateMode = false;

    String cartClientId;

    /**
     * If non-empty, or in update mode, shown in the note field instead of the loaded cart's note.
     */
    String savedNote;

    /**
     * Number of cells in the table grid; cells show table numbers 1 to tableCount.
     */
    int tableCount;

    /**
     * A positive value overrides the loaded customer count in the count field; 0 or less falls
     * back to the cart's own count.
     */
    int pendingCustomerCount;

    private boolean inProgress = false;

    /**
     * Cleared by either mode's hide step; onPermissionsLoaded reads it, so the delete button only
     * shows when neither mode hid the form.
     */
    private boolean showControls = true;

    /**
     * Maps a table number to the cart already on it. Only carts with a table number above 0 are
     * stored, and their cells are disabled.
     */
    private SparseArray<Cart> occupiedTables = new SparseArray<>();


    /**
     * Picks the initial text, for example savedNote null outside update mode shows the note
     * argument. It then adds a watcher that logs a typing event when savedNote is null and the
     * change replaces nothing, or when the text before the change equals savedNote.
     */
    private void setupNoteField(String note) {
        if (isUpdateMode || !TextUtils.isEmpty(savedNote)) {
            noteEdit.setText(savedNote);
        } else {
            noteEdit.setText(note);
        }

        noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if ((savedNote == null && count == 0) || s.toString().equals(savedNote)) {
                    OchaApp.getInstance().getTracker().trackAction("action_typing", "ocha_pos_cart", null, "bill_notes");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Adapter positions start at 0, but selectedPosition and each view's tag hold the 1-based
     * table number; -1 means no table is chosen.
     */
    private class TableNameAdapter extends RecyclerView.Adapter<TableNameViewHolder> {

        private int selectedPosition = -1;

        @Override
        public TableNameViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_view_table_name, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the table number, so subtracting 1 gives the adapter position to
                    // refresh. For example, tapping table 3 after table 5 refreshes positions 4
                    // and 2.
                    int position = (int) v.getTag();
                    if (position != selectedPosition) {
                        int last = selectedPosition;
                        selectedPosition = position;
                        if (last != -1) notifyItemChanged(last - 1);
                        notifyItemChanged(selectedPosition - 1);
                    }

                }
            });
            return new TableNameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TableNameViewHolder holder, int position) {
            // Shifted so that adapter position 0 shows and tags table 1.
            position = position + 1;
            ((TextView) holder.itemView).setText(getString(R.string.oc_label_table_x, position));
            holder.itemView.setTag(position);
            holder.itemView.setSelected(position == selectedPosition);
            // An occupied table is shown disabled so it cannot be tapped as a target.
            if (occupiedTables.get(position) != null) {
                holder.itemView.setEnabled(false);
            } else {
                holder.itemView.setEnabled(true);
            }
        }

        @Override
        public int getItemCount() {
            return tableCount;
        }

        int getSelectedPosition() {
            return selectedPosition;
        }

    }

    private static class TableNameViewHolder extends RecyclerView.ViewHolder {
        TableNameViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * For dine-in carts it takes the selected table if there is one, and a blank count becomes 1
     * while counts above 250 become 250, so "300" is saved as 250. For other dine types the same
     * field supplies the customer name, which is kept unchanged when blank. The note is always
     * taken, then the mode picks the presenter call.
     */
    private void saveCart() {
        // Built from cart before any field below is changed, and passed alongside the edited cart
        // to printCarts.
        Cart modifiedCart = new Cart(cart);
        if (cart.dineType == DineType.DINE_IN.id) {
            if (tableAdapter.getSelectedPosition() != -1) {
                cart.tableNumber = tableAdapter.getSelectedPosition();
            }

            String customerCountString = customerCountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(customerCountString)) {
                cart.customerCount = 1;
            } else {
                cart.customerCount = Integer.parseInt(customerCountString);
                if (cart.customerCount > 250)
                    cart.customerCount = 250;
            }
        } else {
            String customerName = customerCountEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(customerName)) {
                cart.name = customerName;
            }
        }

        cart.note = noteEdit.getText().toString().trim();

        if (isUpdateMode) {
            // if editing customer count and note
            presenter.updateCartInfo(cart.customerCount, cart.note);
        } else if (isTransferMode) {
            // if only transferring table
            presenter.printOrder(this, cart.tableNumber, cart.clientId);
        } else {
            // Neither mode is set, so both cart objects go to printCarts.
            presenter.printCarts(this, modifiedCart, cart);
        }
    }

    /**
     * Same defaults as saveCart, but the count is kept as a string on the staging cart: blank
     * becomes "1" and above 250 becomes "250". The presenter is only called in update mode.
     */
    private void saveCustomerCount() {
        if (pendingCart.dineType == DineType.DINE_IN.id) {
            String customerCountString = customerCountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(customerCountString)) {
                pendingCart.newCustomerCount = "1";
            } else {
                pendingCart.newCustomerCount = customerCountString;
                if (Integer.parseInt(pendingCart.newCustomerCount) > 250)
                    pendingCart.newCustomerCount = "250";
            }

        }

        pendingCart.note = noteEdit.getText().toString().trim();

        if (isUpdateMode) {
            presenter.updateCartInfo(Integer.parseInt(pendingCart.newCustomerCount), pendingCart.note);
        }
    }

    private void hideTransferViews() {
        // Does nothing outside transfer mode, so it can be called unconditionally.
        if (!isTransferMode) return;

        goToSalesButton.setVisibility(View.GONE);
        tableRow.setVisibility(View.GONE);
        guestRow.setVisibility(View.GONE);
        deleteBillButton.setVisibility(View.GONE);
        noteEdit.setVisibility(View.GONE);
        showControls = false;
    }

    private void showEditModeViews() {
        // Does nothing outside update mode; only the note stays editable, with a hint shown.
        if (!isUpdateMode) return;

        tableRow.setVisibility(View.GONE);
        editModeHint.setVisibility(View.VISIBLE);
        goToSalesButton.setVisibility(View.GONE);
        customerCountRow.setVisibility(View.GONE);
        deleteBillButton.setVisibility(View.GONE);
        showControls = false;
    }

    void cancelCart() {
        if (cart != null) {
            presenter.saveCartNote(cart.clientId);
        }
    }

    /**
     * Does nothing until a cart is loaded. The title resource asks the reason screen's dialog to
     * confirm deleting the bill.
     */
    void openDeleteConfirmation() {
        if (cart != null) {
            DeleteReasonActivity_.intentBuilder(this)
                    .withDeleteConfirmation(R.string.oc_button_confirm_delete_bill)
                    .startForResult(17170);
        }
    }

    /**
     * Acts only on RESULT_OK with a non-empty reason. It disables the cart and adds one
     * delete-cart add-on per item, each carrying the reason, the cart's client id and the item's
     * client id, and a cart with no items gets none.
     */
    void onDeleteReasonResult(int resultCode, String reason) {
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(reason)) {
            // disable the cart and record a delete action for each of its items
            Cart modifiedCart = new Cart(cart);
            cart.enabled = false;
            if (cart.cartItems != null) {
                for (CartItem item : cart.cartItems) {
                    CartAddOn addOn = new CartAddOn();
                    addOn.uid = SessionState.getShopId();
                    addOn.deviceId = SessionState.getCompanyId();
                    addOn.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_CART.id;
                    addOn.cartId = cart.clientId;
                    addOn.clientTime = TimeUtils.nowSeconds();
                    addOn.reason = reason;
                    addOn.objectType = CartObjectType.CART_OBJECT_ITEM.id;
                    addOn.objectId = item.clientId;
                    cart.addComment(addOn);
                }
            }
            presenter.printCarts(this, modifiedCart, cart);
        }
    }

    void init() {
        // Without a navigation controller it returns before the presenter, action bar and grid are
        // set up.
        if (getNavigationController() == null) return;
        presenter = new CartActionPresenter(this);
        getNavigationController().attachPresenter(presenter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                if (cart != null) {
                    // A cart loaded through showItems takes priority; the staging cart is only
                    // saved when no cart matched.
                    saveCart();
                } else if (pendingCart != null) {
                    saveCustomerCount();
                }
            }


            @Override
            public void onNavClick() {
                finish();
            }
        });

        // Five columns, matching the span given to the spacing decoration on the next lines.
        tableList.setLayoutManager(new GridLayoutManager(this, 5));
        tableList.setHasFixedSize(true);
        tableList.addItemDecoration(new OcSpacesItemDecoration(DimenConstants.dp16, 5));
        // The adapter is attached before loading starts, so showItems can refresh it.
        tableAdapter = new TableNameAdapter();
        tableList.setAdapter(tableAdapter);

        if (isNewCart) {
            presenter.loadCartDetail();
        } else {
            presenter.loadCarts();
            // Existing carts hide mode views right away; new carts do it in showCartUpdate once
            // the staging cart arrives.
            if (isTransferMode) {
                hideTransferViews();
            } else if (isUpdateMode) {
                showEditModeViews();
            }
        }
    }

    @Override
    public void onPermissionsLoaded(List<String> permissions) {
        super.onPermissionsLoaded(permissions);

        // Shown only if neither mode cleared showControls and the user holds the delete-bill
        // permission.
        deleteBillButton.setVisibility(showControls && hasPermission(PermissionType.ORDER_DELETE_BILL) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCartUpdate(StagingCart payload) {
        this.pendingCart = payload;
        if (isTransferMode) {
            hideTransferViews();
        } else if (isUpdateMode) {
            showEditModeViews();
        }

        // Only dine-in staging carts set up the count field and title; otherwise just the note
        // field is filled.
        if (pendingCart.dineType == DineType.DINE_IN.id) {

            String tableText = "";

            if (pendingCart.hasStagingTable()) {
                TableRecord order = pendingCart.stagingTable;
                // Falls back to empty area and table names when stagingTable is null; without a
                // staging table the title is empty.
                tableText = getString(R.string.oc_label_table_name_w_area_x, order == null ? "" : order.areaName, order == null? "": order.tableName);
            }

            actionBar.setTitle(tableText);
            goToSalesButton.setText(getString(R.string.oc_button_go_to_x_sales, tableText));
            customerLabel.setText(R.string.oc_title_customer_number);
            if (pendingCustomerCount > 0) {
                customerCountEdit.setText(String.valueOf(pendingCustomerCount));
            } else {
                customerCountEdit.setText(String.valueOf(pendingCart.customerCount));
            }
            customerCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // At most three digits, so the parse below cannot overflow.
            customerCountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            customerCountEdit.setBackgroundResource(R.drawable.oc_bg_white_round_corner_panel);
            if (!isUpdateMode) {
                customerCountRow.setVisibility(View.VISIBLE);
            }

            customerCountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String customerCountString = s.toString().trim();
                    if (TextUtils.isEmpty(customerCountString)) {
                        actionBar.setActionRightEnabled(false);
                    } else {
                        int customerCount = Integer.parseInt(customerCountString);
                        if (customerCount > 250) {
                            customerCountEdit.setText("250");
                            customerCountEdit.setSelection(customerCountEdit.length());
                            actionBar.setActionRightEnabled(true);
                        } else if (customerCount == 0) {
                            actionBar.setActionRightEnabled(false);
                        } else {
                            actionBar.setActionRightEnabled(true);
                        }
                    }
                }
            });
        }

        // The note is filled for every dine type once the staging cart arrives.
        setupNoteField(pendingCart.note);
    }

    @Override
    public void showItems(List<Cart> payload) {
        // Cleared first so tables freed since the last load become selectable; a null or empty
        // list returns before the grid is refreshed.
        occupiedTables.clear();

        if (payload == null || payload.isEmpty()) {
            return;
        }

        for (Cart cart :
                payload) {
            if (cart.tableNumber > 0) {
                // This also covers the matched cart itself, so its current table shows as
                // disabled.
                occupiedTables.put(cart.tableNumber, cart);
            }

            if (cart.clientId.equals(cartClientId)) {
                this.cart = cart;

                if (cart.dineType == DineType.DINE_IN.id) {

                    String tableText;

                    // Virtual tables are titled by area and table name, while numbered tables use
                    // "table x".
                    if (cart.isVirtualTable()) {
                        TableRecord order = cart.getActiveTableOrder();
                        tableText = getString(R.string.oc_label_table_name_w_area_x, order == null ? "" : order.areaName, order == null ? "": order.tableName);
                    } else {
                        tableText = getString(R.string.oc_label_table_x, cart.tableNumber);
                    }

                    actionBar.setTitle(tableText);
                    goToSalesButton.setText(getString(R.string.oc_button_go_to_x_sales, tableText));
                    customerLabel.setText(R.string.oc_title_customer_number);
                    if (pendingCustomerCount > 0) {
                        customerCountEdit.setText(String.valueOf(pendingCustomerCount));
                    } else {
                        customerCountEdit.setText(String.valueOf(cart.customerCount));
                    }
                    customerCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    customerCountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    customerCountEdit.setBackgroundResource(R.drawable.oc_bg_white_round_corner_panel);
                    if (!isUpdateMode) {
                        customerCountRow.setVisibility(View.VISIBLE);
                    }

                    customerCountEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String customerCountString = s.toString().trim();
                            if (TextUtils.isEmpty(customerCountString)) {
                                actionBar.setActionRightEnabled(false);
                            } else {
                                int customerCount = Integer.parseInt(customerCountString);
                                if (customerCount > 250) {
                                    customerCountEdit.setText("250");
                                    customerCountEdit.setSelection(customerCountEdit.length());
                                    actionBar.setActionRightEnabled(true);
                                } else if (customerCount == 0) {
                                    actionBar.setActionRightEnabled(false);
                                } else {
                                    actionBar.setActionRightEnabled(true);
                                }
                            }
                        }
                    });
                } else {
                    // Non-dine-in carts reuse the count field for the customer name as free text,
                    // with its row hidden.
                    actionBar.setTitle(cart.name);
                    goToSalesButton.setText(getString(R.string.oc_button_go_to_x_sales, cart.name));
                    customerLabel.setText(R.string.oc_label_customer_name);
                    customerCountEdit.setText(cart.name);
                    customerCountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    customerCountEdit.setBackgroundResource(0);
                    customerCountRow.setVisibility(View.GONE);
                }

                setupNoteField(cart.note);
            }
        }

        // Redraws every cell so that occupied and selected states match the new map.
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean shouldStartPresenter() {
        return true;
    }

    @Override
    public void setInProgress(boolean isInProgress) {
        // Only records the flag and toggles the progress overlay.
        inProgress = isInProgress;

        progressView.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void finishActivity(int resultCode) {
        setResult(resultCode);
        finish();
    }

}
