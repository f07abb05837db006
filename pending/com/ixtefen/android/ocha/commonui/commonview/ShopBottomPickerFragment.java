package com.ixtefen.android.ocha.commonui.commonview;

/**
 * Forwards picker selections to an optional listener; with no listener set, a selection is
 * ignored.
 */
public class ShopBottomPickerFragment extends BottomPickerFragment {
    private ItemPickListener listener;

    public void setListener(ItemPickListener listener) {
        this.listener = listener;
    }

    public interface ItemPickListener {
        void onAllSelected();

        void onItemSelected(int position);
    }

    // Position 0 is the "all" entry; the remaining positions map to items shifted by one.
    @Override
    public void onOptionSelected(int position) {
        if (position == 0) {
            if (listener != null) listener.onAllSelected();
        } else {
            if (listener != null) listener.onItemSelected(position - 1);
        }
    }
}
