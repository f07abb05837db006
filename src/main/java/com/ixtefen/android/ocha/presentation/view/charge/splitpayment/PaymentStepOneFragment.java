/*
 * Lets the user pick how many units of each unpaid cart item go into the next split payment, and
 * lists the items already paid. bindSummary fills both adapters, resets every unpaid count to 0
 * and shows the paid section only when it has rows. Typing in a row's amount field, or using its
 * reduce, add or name controls, changes a per-item count keyed by clientId, and the split button
 * is enabled while any count is above 0. On confirm the listener is notified, and getSelectedItems
 * returns copies of the chosen items with the chosen counts. setupRecyclerViews must run before
 * bindSummary.
 */
package com.ixtefen.android.ocha.presentation.view.charge.splitpayment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.print.SplitPaymentListener;
import app.payment2.PaymentCollector;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.presentation.view.base.BaseFragment;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentStepOneFragment extends BaseFragment {

    /**
     * These public view fields are assigned by id in PaymentStepOneFragment_ once the view exists,
     * and set back to null when the view is destroyed.
     */
    public RecyclerView mUnpaidOrderRecycler;
    public OcSectionView mPaidOrderSection;
    public RecyclerView mPaidOrderRecycler;
    public OcTextView mSplitPaymentButton;

    /**
     * Both adapters stay null until setupRecyclerViews runs, and bindSummary, updateSplitButton
     * and getSelectedItems use them without a null check.
     */
    private UnpaidOrderAdapter mUnpaidAdapter;
    private PaidOrderAdapter mPaidAdapter;

    /**
     * While no listener is set, a split button click does nothing.
     */
    private SplitPaymentListener mListener;

    // ================================================================================
    // Layout
    // ================================================================================

    /**
     * Starts the display name with the given item name, or with the custom amount label when it is empty.
     */
    private StringBuilder buildItemName(String preString){
        StringBuilder name;
        if (!TextUtils.isEmpty(preString))   {
            name = new StringBuilder(preString);
        } else {
            name = new StringBuilder(getResources().getString(R.string.oc_label_custom_amount));
        }
        // It is returned as a builder so that callers can append the price and modifier text and
        // the " X n" quantity suffix.
        return name;
    }

    // ================================================================================
    // Data and Logic
    // ================================================================================

    public void bindSummary(PaymentCollector paymentCollector) {
        // A null collector leaves both lists and the button exactly as they were.
        if (paymentCollector == null) {
            return;
        }

        // bind data
        mUnpaidAdapter.setItems(paymentCollector.getUnpaidItems());
        // Paid rows come from the values of a map, so they appear in that map's iteration order.
        mPaidAdapter.setItems(paymentCollector.getPaidItems().values());

        // if no paid order, hide section title too
        if (mPaidAdapter.getItemCount() == 0) {
            mPaidOrderSection.setVisibility(View.GONE);
            mPaidOrderRecycler.setVisibility(View.GONE);
        } else {
            mPaidOrderSection.setVisibility(View.VISIBLE);
            mPaidOrderRecycler.setVisibility(View.VISIBLE);
        }

        // setItems has just reset every unpaid count to 0, so after each bind the split button
        // starts out disabled.
        updateSplitButton();
    }

    void setupRecyclerViews() {
        // One decoration instance is created here and added to both lists.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));

        // unpaid order
        mUnpaidOrderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mUnpaidOrderRecycler.addItemDecoration(itemDecoration);
        mUnpaidAdapter = new UnpaidOrderAdapter();
        mUnpaidOrderRecycler.setAdapter(mUnpaidAdapter);

        // paid order
        mPaidOrderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mPaidOrderRecycler.addItemDecoration(itemDecoration);
        mPaidAdapter = new PaidOrderAdapter();
        mPaidOrderRecycler.setAdapter(mPaidAdapter);
    }

    void onSplitButtonClick() {
        // The fragment only signals the confirmation here; the listener is expected to read the
        // chosen items back through getSelectedItems.
        if (mListener != null) {
            mListener.onSplitConfirm();
        }
    }

    private void updateSplitButton() {
        // The button is enabled exactly when at least one unpaid item has a count above 0.
        mSplitPaymentButton.setEnabled(mUnpaidAdapter.hasSelection());
    }

    public List<CartItem> getSelectedItems() {
        return mUnpaidAdapter.getSelectedItems();
    }

    // ================================================================================
    // Getters & Setters
    // ================================================================================

    public void setListener(SplitPaymentListener listener) {
        mListener = listener;
    }

    // ================================================================================
    // Classes
    // ================================================================================

    private class UnpaidOrderAdapter extends RecyclerView.Adapter<UnpaidItemViewHolder> {

        /**
         * setItems keeps these two collections in step, so every listed item's clientId has a
         * count. The handlers and the bind code unbox that count directly. Items that share a
         * clientId also share a single count.
         */
        private List<CartItem> items = new ArrayList<>();
        private Map<String, Integer> quantities = new HashMap<>();
        /**
         * This one flag serves every row. A handler sets it just before rewriting the field, so
         * the nested onTextChanged caused by that setText returns at once and clears the flag
         * again.
         */
        private boolean ignoreTextChange;

        @Override
        public UnpaidItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_cart_item, parent, false);
            final UnpaidItemViewHolder holder = new UnpaidItemViewHolder(itemView);

            // typed amount, kept within 0..item quantity
            holder.amountEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // The tag keeps the text as it was before this edit, so an out-of-range value
                    // can be rolled back to it.
                    holder.amountEdit.setTag(s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Here the call was triggered by the watcher's own setText below, so it is
                    // skipped to avoid processing the value a second time.
                    if (ignoreTextChange) {
                        ignoreTextChange = false;
                        return;
                    }

                    int position = holder.getAdapterPosition();
                    CartItem item = getItem(position);
                    // Clearing the field counts as 0 but leaves it empty.
                    if (s.length() == 0) {
                        quantities.put(item.clientId, 0);
                        holder.itemView.setSelected(false);
                        updateSplitButton();
                        return;
                    } else {
                        // Each branch below calls setText exactly once, and that nested change
                        // uses up the flag set here.
                        ignoreTextChange = true;
                    }

                    // The field's current text is parsed, so a typed "3" gives 3 and "03" also
                    // gives 3.
                    int value = Integer.parseInt(holder.amountEdit.getText().toString());
                    if (value < 1) {
                        // A value such as "0" or "00" is rewritten as "0", and the row is
                        // deselected.
                        holder.amountEdit.setText("0");
                        quantities.put(item.clientId, 0);
                        holder.itemView.setSelected(false);
                    } else if (value > item.quantity) {
                        // With an item quantity of 3, typing a 5 after "1" yields "15", which is
                        // above 3, so the field is set back to the tagged "1" and the stored count
                        // stays unchanged.
                        String oldString = holder.amountEdit.getTag() == null ? "" : (String) holder.amountEdit.getTag();
                        holder.amountEdit.setText(oldString);
                    } else {
                        // The parsed value is written back, so "03" becomes "3". Calls to setText
                        // from the click handlers and from binding also arrive here; for example,
                        // add writing "2" is parsed again, found in range and stored.
                        holder.amountEdit.setText(String.valueOf(value));
                        quantities.put(item.clientId, value);
                        holder.itemView.setSelected(true);
                    }
                    updateSplitButton();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            holder.reduceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    CartItem item = getItem(position);
                    // The count is read from the map rather than from the field, so it reflects
                    // the last accepted value.
                    int quantity = quantities.get(item.clientId);
                    if (quantity > 0) {
                        quantities.put(item.clientId, quantity - 1);
                        // This setText also runs through the watcher above, which stores the same
                        // value and refreshes the button.
                        holder.amountEdit.setText(String.valueOf(quantity - 1));
                        if (quantity - 1 == 0) {
                            holder.itemView.setSelected(false);
                            updateSplitButton();
                        }
                    }
                }
            });

            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    CartItem item = getItem(position);
                    int quantity = quantities.get(item.clientId);
                    // Counts are capped at the item's cart quantity; with a quantity of 3, further
                    // clicks at 3 do nothing.
                    if (quantity < item.quantity) {
                        quantities.put(item.clientId, quantity + 1);
                        holder.amountEdit.setText(String.valueOf(quantity + 1));
                        holder.itemView.setSelected(true);
                        updateSplitButton();
                    }
                }
            });

            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    CartItem item = getItem(position);
                    // Tapping the name toggles the row between a count of 0 and a count of 1,
                    // whatever count it had before.
                    if (holder.itemView.isSelected()) {
                        //selection off
                        holder.itemView.setSelected(false);
                        quantities.put(item.clientId, 0);
                        holder.amountEdit.setText("0");
                    } else {
                        holder.itemView.setSelected(true);
                        quantities.put(item.clientId, 1);
                        holder.amountEdit.setText("1");
                    }
                    updateSplitButton();
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(UnpaidItemViewHolder holder, int position) {
            CartItem item = getItem(position);

            // For an item named "Latte" with quantity 2, the title reads "Latte" followed by the
            // price and modifier text and then " X 2". An empty name uses the custom amount label
            // instead.
            StringBuilder itemName = buildItemName(item.itemName);
            itemName.append(item.buildPriceAndModifierText());
            if (item.quantity > 1) {
                itemName.append(" X ");
                itemName.append(item.quantity);
            }

            holder.nameText.setText(itemName);
            holder.priceText.setPrice(item.getTotalPrice());

            // A recycled row shows the count stored for this item, so selections survive
            // scrolling.
            int quantity = quantities.get(item.clientId);
            holder.amountEdit.setText(String.valueOf(quantity));
            holder.itemView.setSelected(quantity > 0);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void setItems(List<CartItem> items) {
            this.items.clear();
            // Any earlier selection is discarded, and each new item starts at a count of 0.
            quantities.clear();

            this.items.addAll(items);

            for (CartItem item : items) {
                quantities.put(item.clientId, 0);
            }

            notifyDataSetChanged();
        }

        CartItem getItem(int index) {
            return items.get(index);
        }

        boolean hasSelection() {
            // The method returns true as soon as one count is above 0, and false for an empty
            // list.
            for (int quantity : quantities.values()) {
                if (quantity > 0) {
                    return true;
                }
            }
            return false;
        }

        List<CartItem> getSelectedItems() {
            List<CartItem> result = new ArrayList<>();
            for (CartItem item : items) {
                int quantity = quantities.get(item.clientId);
                if (quantity > 0) {
                    // A copy is made so the returned item carries the selected count; for example,
                    // a cart quantity of 3 with 2 selected gives a copy whose quantity is 2, while
                    // the listed item keeps 3.
                    CartItem copy = new CartItem(item);
                    copy.quantity = quantity;
                    result.add(copy);
                }
            }
            return result;
        }
    }

    /**
     * The holder caches the row's views, which onCreateViewHolder wires once and onBindViewHolder
     * refills for each position.
     */
    private static class UnpaidItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        OcPriceTextView priceText;
        OcEditText amountEdit;
        View reduceButton;
        View addButton;

        public UnpaidItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.oc_text_name);
            priceText = (OcPriceTextView) itemView.findViewById(R.id.oc_text_price);
            amountEdit = (OcEditText) itemView.findViewById(R.id.oc_edit_amount);
            reduceButton = itemView.findViewById(R.id.oc_btn_reduce);
            addButton = itemView.findViewById(R.id.oc_btn_add);
        }
    }

    /**
     * Paid rows are display-only, built with the same title format as unpaid rows and showing the
     * formatted total price.
     */
    private class PaidOrderAdapter extends RecyclerView.Adapter<PaidItemViewHolder> {

        private List<CartItem> items = new ArrayList<>();

        @Override
        public PaidItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_row_content, parent, false);
            return new PaidItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PaidItemViewHolder holder, int position) {
            CartItem item = items.get(position);
            StringBuilder name = buildItemName(item.itemName);
            name.append(item.buildPriceAndModifierText());
            if (item.quantity > 1) {
                name.append(" X ");
                name.append(item.quantity);
            }
            holder.rowContent.setTitle(name);
            holder.rowContent.setContent(MoneyFormatter.formatMoneyWithSymbol(item.getTotalPrice()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(Collection<CartItem> items) {
            // The list is replaced as a whole, so each bind shows exactly the current paid items.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private static class PaidItemViewHolder extends RecyclerView.ViewHolder {
        OcTitleContentRowView rowContent;

        public PaidItemViewHolder(View itemView) {
            super(itemView);
            rowContent = (OcTitleContentRowView) itemView.findViewById(R.id.oc_row_content);
        }
    }
}
