/*
 * Tracks which options of one modifier set are selected while they are shown as paired row views.
 * setOptions builds the items from the set's options, copying in the quantities passed to it, and
 * sets up the selection state and total. toggleSelection, tryAddQuantity, updateQuantity and
 * refreshItem then change that state, and updateChildState pushes it to the row views. All of
 * these share selectedIds, selectedQuantity and the set's maxQuantity, which exceedsMax checks.
 * setOptions must run first, because until then modifierGroup is an empty ModifierSet.
 */
package app.itempicker;

import android.view.View;
import android.widget.LinearLayout;

import app.model.modifier.ModifierSet;

import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModifierOptionAdapter extends PickPairAdapter<ModifierOption> {
    /**
     * Client ids of the selected options. Membership in this set decides how each side of a row is
     * drawn.
     */
    private final Set<String> selectedIds;
    private ModifierSet modifierGroup;
    /**
     * Running sum of the quantities of the selected options. refreshItem and tryAddQuantity change
     * it, and the max-quantity checks compare it against the set's limit.
     */
    private int selectedQuantity;
    /**
     * In single-select mode, the item position of the selected option; -1 means nothing is
     * selected.
     */
    private int selectedIndex;
    private BigDecimal total;

    public ModifierOptionAdapter(LinearLayout container) {
        super(container);
        total = BigDecimal.ZERO;
        selectedIds = new HashSet<>();
        modifierGroup = new ModifierSet();
        selectedQuantity = 0;
        selectedIndex = -1;
    }

    @Override
    protected void bindPair(final PickPairView pair,
                            final ModifierOption left, final int lPos, final ModifierOption right, final int rPos) {
        pair.bindCartPair(left, lPos, right, rPos, modifierGroup);
        // With nothing selected, rows get only the base binding. Otherwise each side is enabled
        // and told whether it is selected and whether one more unit would pass the set's maximum.
        if (selectedIds.isEmpty()) return;
        pair.setEnabled(true);

        ModifierOption lOpt = getItem(lPos);
        if (lOpt != null) {
            if (selectedIds.contains(lOpt.modOptionClientId))
                pair.updateLeftQuantity(true, exceedsMax(1), lOpt.modQuantity, modifierGroup, selectedQuantity);
            else
                pair.updateLeftQuantity(false, exceedsMax(1), lOpt.modQuantity, modifierGroup, selectedQuantity);
        }

        ModifierOption rOpt = getItem(rPos);
        if (rOpt != null) {
            if (selectedIds.contains(rOpt.modOptionClientId))
                pair.updateRightQuantity(true, exceedsMax(1), rOpt.modQuantity, modifierGroup, selectedQuantity);
            else
                pair.updateRightQuantity(false, exceedsMax(1), rOpt.modQuantity, modifierGroup, selectedQuantity);
        }
    }

    @Override
    protected String createTag(int position) {
        return "moption_" + hashCode() + position;
    }

    @Override
    protected void bindLeftItem(PickPairView view, ModifierOption item, int position) {
        view.bindLeftCart(item, position, modifierGroup);
    }

    @Override
    protected void bindRightItem(PickPairView view, ModifierOption item, int position) {
        view.bindRightCart(item, position, modifierGroup);
    }

    public void setOptions(List<ModifierOption> selectedItems, ModifierSet modifierGroup) {
        total = BigDecimal.ZERO;
        items.clear();
        Map<String, Integer> quantity = new HashMap<>();
        int size = selectedItems != null ? selectedItems.size() : 0;
        for (int i = 0; i < size; i++) {
            ModifierOption option = selectedItems.get(i);
            // Only options from this modifier set count toward the selection, the selected
            // quantity and the total.
            if (option != null && option.modSetClientId.equals(modifierGroup.clientId)) {
                selectedIds.add(option.modOptionClientId);
                selectedQuantity += option.modQuantity;
                int index = 0;
                // Searches the set's options in the same order used to build the items below, so
                // the index found is also the option's item position.
                for (app.model.modifier.ModifierOption op : modifierGroup.options) {
                    if (op.clientId.equals(option.modOptionClientId)) {
                        selectedIndex = index;
                        break;
                    }
                    index++;
                }
                total = total.add(option.getTotalPrice());
            }
            // Quantities are recorded for every incoming option, including those from other sets,
            // and null options are skipped here.
            if (option != null)
                quantity.put(option.modOptionClientId, option.modQuantity);
        }
        // One item is made per option in the set. An option keeps the quantity passed in for its
        // id; otherwise it keeps the quantity it was copied with.
        for (app.model.modifier.ModifierOption op : modifierGroup.options) {
            ModifierOption opt = new ModifierOption(op);
            if (quantity.get(opt.modOptionClientId) != null) {
                opt.modQuantity = quantity.get(opt.modOptionClientId);
            }
            items.add(opt);
        }
        this.modifierGroup = modifierGroup;
        refresh();
    }

    /**
     * pos must point at an existing item, because the item is changed in place before being stored
     * back. This method doesn't touch selectedQuantity, so tryAddQuantity is the step that checks
     * against the maximum.
     */
    public void updateQuantity(int newQuantity, int pos) {
        ModifierOption item = getItem(pos);
        item.modQuantity = newQuantity;
        items.set(pos, item);
    }

    public void toggleSelection(String modOptionClientId, int position) {
        ModifierOption item;
        // In single-select mode, picking a different position replaces the selection. The old item
        // is refreshed as deselected first, which takes its quantity out of selectedQuantity, and
        // then the new item is refreshed as selected.
        if (modifierGroup.isSingleSelect()) {
            if (position != selectedIndex) {
                selectedIds.clear();
                selectedIds.add(modOptionClientId);
                //deselect the last view which had been set selection
                int oldIndex = selectedIndex;
                selectedIndex = position;
                if (oldIndex != -1)
                    refreshItem(oldIndex, false);
                refreshItem(selectedIndex, true);
            } else if (modifierGroup.minQuantity == 0) {
                selectedIds.remove(modOptionClientId);
                refreshItem(position, false);
                selectedIndex = -1;
            }
        } else {
            item = (position >= 0 && position < items.size()) ? items.get(position) : null;
            if (selectedIds.contains(modOptionClientId)) {
                selectedIds.remove(modOptionClientId);
                refreshItem(position, false);
            } else if (item == null || !exceedsMax(item.modQuantity)) {
                selectedIds.add(modOptionClientId);
                refreshItem(position, true);
            }
        }
    }

    private void updateChildState(int position, boolean isSetSelection, boolean exceedMax, ModifierOption item) {
        // Position 3 maps to row 1, right side. The row is skipped if it isn't a PickPairView or
        // hasn't been built.
        int pId = position / 2;
        boolean isLeft = position % 2 == 0;
        View v = container.getChildAt(pId);
        if (item == null || v == null || !(v instanceof PickPairView)) return;

        PickPairView child = (PickPairView) v;

        if (isLeft) {
            bindLeftItem(child, item, position);
            child.updateLeftQuantity(isSetSelection, exceedMax, item.modQuantity, modifierGroup, selectedQuantity);
        } else {
            bindRightItem(child, item, position);
            child.updateRightQuantity(isSetSelection, exceedMax, item.modQuantity, modifierGroup, selectedQuantity);
        }
    }

    public void refreshAll() {
        // exceedsMax(0) checks whether the current total is already over the maximum. Only
        // selected items are redrawn with that flag.
        boolean exceedMax = exceedsMax(0);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ModifierOption item = getItem(i);
            if (selectedIds.contains(item.modOptionClientId))
                updateChildState(i, true, exceedMax, item);
        }
    }

    public boolean tryAddQuantity(int newQuantity, int position) {
        if (modifierGroup.allowMultipleQuantity) {
            ModifierOption item = getItem(position);
            // Adds the difference between the new and old quantity for a trial, then takes it back
            // if the maximum is passed. For example, with a max of 5, a total of 4 and an item
            // going from 1 to 3, the difference is 2, the total becomes 6 and is reverted to 4,
            // and false is returned.
            int newTmp = newQuantity - item.modQuantity;
            selectedQuantity += newTmp;
            if (modifierGroup.maxQuantity != 0 && selectedQuantity > modifierGroup.maxQuantity) {
                selectedQuantity -= newTmp;
                return false;
            }
        }
        // When multiple quantities aren't allowed, this returns true without changing anything.
        return true;
    }

    @Override
    public void refreshItem(int position, boolean isSetSelection) {
        ModifierOption item = getItem(position);
        if (item == null) return;
        int quantity = item.modQuantity;
        // Deselecting takes the item's quantity out of the total and resets the item to 1.
        // Selecting adds its current quantity. For example, deselecting an item of quantity 3
        // lowers selectedQuantity by 3.
        if (!isSetSelection) {
            item.modQuantity = 1;
            selectedQuantity -= quantity;
        } else {
            item.modQuantity = quantity;
            selectedQuantity += quantity;
        }
        items.set(position, item);
        updateChildState(position, isSetSelection, exceedsMax(1), item);
    }

    public List<ModifierOption> getSelectedOptions(boolean calTotal) {
        // Returns null, not an empty list, when nothing is selected. With calTotal set, prices are
        // added to the existing total without resetting it first.
        if (selectedIds.isEmpty() || items == null) return null;
        List<ModifierOption> selectedItems = new ArrayList<>();
        for (ModifierOption item : items) {
            if (selectedIds.contains(item.modOptionClientId)) {
                selectedItems.add(item);
                if (calTotal)
                    total = total.add(item.getTotalPrice());
            }
        }
        return selectedItems;
    }

    public BigDecimal calculateTotal() {
        // The total is zeroed first because getSelectedOptions(true) only adds to it.
        total = BigDecimal.ZERO;
        getSelectedOptions(true);
        return total;
    }

    private boolean exceedsMax(int quantityVal) {
        int quantity = selectedQuantity + quantityVal;
        // A maxQuantity of 0 or less means there is no limit. For example, with a max of 2 and a
        // total of 2, asking about one more unit gives 3, which is over the limit, so the result
        // is true.
        return quantity > modifierGroup.maxQuantity
                && modifierGroup.maxQuantity > 0;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public ModifierSet getModifierGroup() {
        return modifierGroup;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
