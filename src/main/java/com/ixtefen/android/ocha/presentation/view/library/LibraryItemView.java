/*
 * Renders one row of the library list as a full-width row with a fixed height and the theme's
 * selectable background. bind fills it either as a fixed action, with icon, title resource and
 * arrow, or as a category, with a two-letter index and name, and then sets a selected-count label.
 * The child view fields are not found here and must be assigned by a subclass before bind is
 * called.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;
import library.LibraryItemCounts;

public class LibraryItemView extends RelativeLayout
        implements OcViewWrapper.ItemBinder<LibraryItemData> {

    ImageView iconView;
    OcTextView indexText;
    OcTextView titleText;
    ImageView arrowView;
    OcTextView selectedCountText;

    public LibraryItemView(Context context) {
        this(context, null, 0);
    }

    public LibraryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 69 dp to pixels; for example, a density of 2.0 gives 138, and the int cast
        // below drops any fraction.
        float height = 69 * getResources().getDisplayMetrics().density;

        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height));
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable background attribute to a drawable resource ID and uses
        // it as this row's background.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
    }

    private void updateSelectedCount(LibraryItemData data) {
        // The label appears only for data that is a LibraryItemCounts with count > 0. Example:
        // count 3 of maxCount 10 shows the formatted count, and 10 of 10 shows the "all" label.
        if (data instanceof LibraryItemCounts) {
            LibraryItemCounts counts = (LibraryItemCounts) data;
            int count = counts.count;
            if (count > 0) {
                if (count == counts.maxCount) {
                    selectedCountText.setText(getResources().getString(R.string.oc_label_all));
                } else {
                    selectedCountText.setText(getResources().getString(R.string.oc_label_selected_count, count));
                }
                selectedCountText.setVisibility(View.VISIBLE);
                return;
            }
        }

        selectedCountText.setVisibility(View.GONE);
    }

    private void setUIEnabled(boolean enabled) {
        // Sets fixed ARGB colors on the icon background and the title, with one pair for enabled
        // and another for disabled.
        if (enabled) {
            iconView.setBackgroundColor(0xFFA8B5CF);
            titleText.setTextColor(0xFF4F5664);
        } else {
            iconView.setBackgroundColor(0xFFDCE5F7);
            titleText.setTextColor(0xFFA7ADBA);
        }
    }

    @Override
    public void bind(LibraryItemData data, int pos) {
        if (data.category == null) {
            iconView.setImageResource(data.iconResId);
            indexText.setVisibility(View.GONE);
            titleText.setText(data.titleResId);
            // The custom amount row has no arrow and is enabled only while the app-wide edit mode
            // is DISPLAY.
            if (data.action == LibraryItemData.LibraryAction.ADD_CUSTOM_AMOUNT) {
                arrowView.setVisibility(View.GONE);
                if (OchaApp.getInstance().getEditMode() == EditMode.DISPLAY) {
                    setEnabled(true);
                    setUIEnabled(true);
                } else {
                    setEnabled(false);
                    setUIEnabled(false);
                }
            } else {
                arrowView.setVisibility(View.VISIBLE);
                setEnabled(true);
                setUIEnabled(true);
            }
        } else {
            // For a category, the icon image is cleared and the index shows up to two uppercase
            // leading characters, such as "drinks" giving "DR" and "x" giving "X".
            iconView.setImageResource(0);
            String title = data.category.name;
            indexText.setVisibility(View.VISIBLE);
            // With a null or empty name, neither the index nor the title text is set here.
            if (!TextUtils.isEmpty(title)) {
                indexText.setText(title.substring(0, Math.min(2, title.length())).toUpperCase());
                titleText.setText(title);
            }
            arrowView.setVisibility(View.VISIBLE);
            setEnabled(true);
            setUIEnabled(true);
        }
        // Runs for both row kinds, so the count label is hidden whenever the data has no positive
        // count.
        updateSelectedCount(data);
    }
}
