/*
 * Edits the options of one modifier set in a list whose last row is always an input row for adding
 * a new option. setOptions shows only enabled options but tracks the highest sequence seen,
 * disabled ones included, so each new option gets the next number. Each option row binds name and
 * price fields whose watchers write edits back into the option and report them through
 * onOptionChanged. The row's input event removes the option, marks it disabled and reports
 * onOptionRemoved. The add row builds an option from its inputs, appends it, clears the inputs and
 * reports onOptionAdded.
 */
package com.ixtefen.android.ocha.presentation.view.item.modifier;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.model.modifier.ModifierOption;
import app.report.AppLog;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.presentation.view.item.PriceInputView;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ModifierOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModifierOption> options;
    private ModifierOptionsListener listener;
    private String modifierClientId;
    private boolean editable = true;
    /**
     * This is the highest sequence seen across setOptions calls and additions; it is never reset,
     * so a later setOptions with smaller sequences still continues from the old maximum.
     */
    private int maxSequence = 0;

    public ModifierOptionsAdapter(String modifierClientId, boolean editable, ModifierOptionsListener listener) {
        this.options = new ArrayList<>();
        this.editable = editable;
        this.modifierClientId = modifierClientId;
        this.listener = listener;
    }

    private void bindNormalViewHolder(final OptionViewHolder holder) {
        // Watchers from the previous binding are detached before the new option's values are set
        // and new ones are attached at the end, so they react only to changes made after binding.
        holder.nameEdit.removeTextChangedListener(holder.nameWatcher);
        holder.priceEdit.clearExternalWatcher();
        final int position = holder.getAdapterPosition();
        ModifierOption option = options.get(position);

        holder.itemLayout.setPriceName(option.name);
        holder.itemLayout.setPrice(option.price);
        // In this adapter the view's onInputChanged callback deletes the row, as the log text
        // shows.
        holder.itemLayout.setEventListener(new PriceInputView.PriceInputListener() {
            @Override
            public void onInputChanged() {
                int index = holder.getAdapterPosition();
                AppLog.info("ModifierOptionsAdapter->bindNormalViewHolder->onRequestDelete position:%d  before delete list.size:%d", index, options.size());
                // Ignores a holder with no position, where getAdapterPosition returns a negative
                // value, and an index past a list that has already shrunk.
                if (index < 0 || index >= options.size()) return;
                ModifierOption option = options.remove(index);
                // The option leaves the displayed list and is flagged disabled; setOptions would
                // skip it for the same reason.
                option.enabled = false;
                if (listener != null) {
                    listener.onOptionRemoved(option);
                }
                // A full refresh is used because every later row and the add row shift up by one.
                notifyDataSetChanged();
            }
        });

        holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                // A holder no longer bound to a position ignores the edit.
                if (position < 0) return;
                ModifierOption option = options.get(position);
                // Each change reads the price back from the view rather than parsing the Editable.
                option.price = holder.itemLayout.getPrice();
                if (listener != null) {
                    listener.onOptionChanged(option);
                }
            }
        };
        holder.priceEdit.setExternalWatcher(holder.priceWatcher);

        holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                if (position < 0) return;
                ModifierOption option = options.get(position);
                // Names are stored trimmed, so "  Large " becomes "Large".
                option.name = s.toString().trim();
                if (listener != null) {
                    listener.onOptionChanged(option);
                }
            }
        };
        holder.nameEdit.addTextChangedListener(holder.nameWatcher);
    }

    public void setOptions(List<ModifierOption> newOptions) {
        options.clear();
        // Disabled options are hidden but still count toward maxSequence; for example, enabled
        // sequences 1 and 3 plus a disabled 5 give two rows and a maximum of 5.
        for (ModifierOption option : newOptions) {
            if (option.enabled) {
                options.add(option);
            }
            if (option.sequence > maxSequence) {
                maxSequence = option.sequence;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 is an option row and type 1 is the trailing add row.
        if (getItemViewType(position) == 0) {
            bindNormalViewHolder((OptionViewHolder) holder);
        } else {
            bindAddViewHolder((AddOptionViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            PriceInputView view = (PriceInputView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ocha_item_edit_price, parent, false);

            return new OptionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ocha_item_edit_price_add, parent, false);
            return new AddOptionViewHolder(view);
        }
    }

    private void bindAddViewHolder(final AddOptionViewHolder holder) {
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = holder.nameInput.getText().toString();
                String optionName;
                if (StringUtils.isEmpty(name)) {
                    // An empty name becomes the numbered default label built from the current
                    // option count; for example, with two options shown the label uses 2.
                    optionName = holder.nameInput.getContext().getString(R.string.oc_label_option_x, options.size());
                } else {
                    optionName = name;
                }

                ModifierOption option = new ModifierOption(optionName);
                option.modSetClientId = modifierClientId;
                // An empty price field means BigDecimal.ZERO rather than whatever getPrice returns
                // for no text.
                if (holder.priceInput.getText().length() == 0) {
                    option.price = BigDecimal.ZERO;
                } else {
                    option.price = holder.priceInput.getPrice();
                }
                // For example, after setOptions finds a maximum of 5, the next added option gets
                // sequence 6.
                maxSequence = maxSequence + 1;
                option.sequence = maxSequence;
                // The inputs are cleared so the add row is ready for the next entry.
                holder.nameInput.setText("");
                holder.priceInput.setText("");
                options.add(option);

                if (listener != null) {
                    listener.onOptionAdded(option);
                }
                // The new option sits just before the add row at index options.size() - 1, and the
                // add row moves down one position.
                notifyItemInserted(options.size() - 1);
            }
        });
    }

    public List<ModifierOption> getOptions() {
        return options;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add row, so an empty list still shows one row.
        return options.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add row is at the position equal to options.size(), one past the last option.
        if (position == options.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    private static class AddOptionViewHolder extends RecyclerView.ViewHolder {
        OcEditText nameInput;
        OcPriceEditText priceInput;
        Button addButton;

        public AddOptionViewHolder(View itemView) {
            super(itemView);
            nameInput = itemView.findViewById(R.id.oc_edit_price_name);
            priceInput = itemView.findViewById(R.id.oc_edit_price);
            addButton = itemView.findViewById(R.id.oc_btn_add);

            // Names typed in the add row are capped at 255 characters.
            nameInput.setMaxInputLength(255);
        }
    }

    /**
     * Callbacks receive the same ModifierOption instances held in the list, already changed in
     * place.
     */
    protected interface ModifierOptionsListener {
        void onOptionChanged(ModifierOption option);

        void onOptionAdded(ModifierOption option);

        void onOptionRemoved(ModifierOption option);
    }

    private static class OptionViewHolder extends RecyclerView.ViewHolder {
        PriceInputView itemLayout;
        EditText nameEdit;
        OcPriceEditText priceEdit;
        /**
         * The watcher is kept on the holder so the next bind can detach it before adding its
         * replacement.
         */
        TextWatcher priceWatcher = null;
        TextWatcher nameWatcher = null;

        public OptionViewHolder(PriceInputView itemView) {
            super(itemView);
            this.itemLayout = itemView;
            nameEdit = itemLayout.nameInput;
            priceEdit = itemLayout.priceInput;
        }
    }
}
