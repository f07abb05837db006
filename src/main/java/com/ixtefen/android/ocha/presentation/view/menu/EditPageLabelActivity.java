/*
 * Screen for editing a menu page's label: a text field for the title and a six-column grid of
 * twelve page icons, from which one may be picked. The subclass binds the views and the incoming
 * PageTitleInfo before calling init, which wires up the action bar and grid and prefills both from
 * that info. The grid's selection lives in selectedIndex, which the adapter reads when binding and
 * the icon click listener changes. Confirming returns a new PageTitleInfo under PAGE_INFO with
 * result code OK.
 */
package com.ixtefen.android.ocha.presentation.view.menu;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.report.StringUtils;

import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

public class EditPageLabelActivity extends EditTextHelperActivity {
    public EditText pageLabelInput;

    public RecyclerView iconGridView;

    OcActionBar actionBar;

    MenuUIHelper.PageTitleInfo pageTitleInfo;

    private PageIconAdapter iconAdapter;
    /**
     * Zero-based grid position of the selected icon, or -1 when none is selected.
     */
    private int selectedIndex = -1;
    /**
     * The icon index passed in, handed back unchanged on confirm. It stays -1 if no info was
     * passed.
     */
    private int initialIcon = -1;

    protected void init() {
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

            @Override
            public void onActionClick() {
                MenuUIHelper.PageTitleInfo pageTitleInfo = new MenuUIHelper.PageTitleInfo();
                pageTitleInfo.title = pageLabelInput.getText().toString();
                // Grid position 0 maps to page 1, so with nothing selected this gives 0.
                pageTitleInfo.pageNumber = selectedIndex + 1;
                pageTitleInfo.iconIndex = initialIcon;
                Intent data = new Intent();
                data.putExtra("PAGE_INFO", pageTitleInfo);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onNavClick() {
                // Closing through the nav button sets no result, so the caller gets the default
                // cancelled outcome.
                finish();
            }

        });

        iconAdapter = new PageIconAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        iconGridView.setLayoutManager(layoutManager);

        iconGridView.setAdapter(iconAdapter);

        if (pageTitleInfo != null) {
            initialIcon = pageTitleInfo.iconIndex;
            if (!StringUtils.isEmpty(pageTitleInfo.title)) {
                pageLabelInput.setText(pageTitleInfo.title);
            }
            // Reverses the mapping used on confirm: page 4 selects grid position 3.
            selectedIndex = pageTitleInfo.pageNumber - 1;
        }
    }

    // Clicking the selected icon again clears the selection.
    private View.OnClickListener onIconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the bound position set in onBindViewHolder.
            Integer clickedIndex = (Integer) v.getTag();

            // Example: with 3 selected, tapping 5 selects 5 and redraws rows 3 and 5. Tapping 5
            // again sets the selection to -1 and redraws row 5 only.
            if (clickedIndex != selectedIndex) {
                int lastSelected = selectedIndex;
                selectedIndex = clickedIndex;
                if (lastSelected != -1) {
                    iconAdapter.notifyItemChanged(lastSelected);
                }
            } else {
                selectedIndex = -1;
            }
            iconAdapter.notifyItemChanged(clickedIndex);
        }
    };

    private class PageIconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        ImageView selectorImage;

        public PageIconViewHolder(View v) {
            super(v);
            iconImage = (ImageView) v.findViewById(R.id.oc_page_icon_image);
            selectorImage = (ImageView) v.findViewById(R.id.oc_page_icon_selector);
        }
    }

    private class PageIconAdapter extends RecyclerView.Adapter<PageIconViewHolder> {

        @Override
        public PageIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_page_label_icon, parent, false);
            view.setOnClickListener(onIconClickListener);
            return new PageIconViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PageIconViewHolder holder, int position) {
            // Position p shows the dark icon for page p + 1, so the twelve cells show pages 1 to
            // 12.
            holder.iconImage.setImageResource(MenuUIHelper.getDarkPageIconId(EditPageLabelActivity.this, position + 1));

            holder.itemView.setTag(position);
            holder.selectorImage.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Twelve icons, which fill two rows of the six-column grid.
            return 12;
        }
    }
}
