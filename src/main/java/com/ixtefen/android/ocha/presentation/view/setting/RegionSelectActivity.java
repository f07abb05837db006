/*
 * Shows a list of regions grouped under first-letter headers and returns the chosen region to the
 * caller. init wires the presenter, list and action bar once the views are bound, then asks the
 * presenter to load regions; the presenter answers through showRegions, showError and
 * setInProgress. The inner adapter keeps a mixed list of header strings and Region rows and tracks
 * which row is checked. Confirming through the action bar returns the region ID and display name
 * in the result intent, while backing out, or keeping the same region, finishes without setting a
 * result.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import address.selection.Region;
import app.mvp.BasePresenter;
import app.setting.presenter.RegionListPresenter;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectActivity extends BaseActivity implements TaxListView {

    /**
     * Region ID passed in by the caller to pre-check; -1 means no region starts checked. The
     * adapter compares each region row it binds against it.
     */
    long selectedRegionId = -1;

    OcActionBar actionBar;

    RecyclerView recyclerView;

    View loadingView;

    private RegionListPresenter presenter;

    private boolean inProgress;

    private RegionListAdapter adapter;

    /**
     * Captured in init; it decides whether rows and the returned name use the region's name or its
     * localText.
     */
    private String language;

    /**
     * Must run after actionBar, recyclerView and loadingView are assigned, since it uses all
     * three. Loading starts last, so the adapter already exists when the presenter delivers
     * regions to showRegions.
     */
    void init() {
        presenter = new RegionListPresenter(this);
        // Presenter dependencies come from the navigation controller when there is one, otherwise
        // from the app router; if neither exists the presenter is not injected.
        if (getNavigationController() != null) {
            getNavigationController().inject(presenter);
        } else if (getAppRouter() != null) {
            getAppRouter().inject(presenter);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RegionListAdapter();
        recyclerView.setAdapter(adapter);
        OcDividerItemDecoration dividerItemDecoration = new OcDividerItemDecoration(this, 1, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                confirmSelection();
            }
        });
        language = OchaApp.getInstance().getLanguage();
        presenter.loadRegions();
    }

    @Override
    public void showRegions(List<Region> result) {
        adapter.setItems(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable error) {
        SettingViewUtils.showError(this, error);
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;

        loadingView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        actionBar.setActionRightEnabled(!inProgress);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Without a checked row, or when the checked row is the region the caller passed in, it
     * finishes without calling setResult, so the caller gets Activity.RESULT_CANCELED. Otherwise
     * it returns RESULT_OK with the ID under "SELECTED_REGION_ID" and the language-chosen text
     * under "SELECTED_REGION_NAME".
     */
    private void confirmSelection() {
        Region selectedRegion = adapter.getSelectedRegion();
        if (selectedRegion == null || selectedRegion.regionId == selectedRegionId) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("SELECTED_REGION_ID", selectedRegion.regionId);
        intent.putExtra("SELECTED_REGION_NAME", "en".endsWith(language) ? selectedRegion.name : selectedRegion.localText);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adapter over a flat list in which String entries are headers and Region entries are
     * selectable rows; getItemViewType tells them apart by type. selectedPosition indexes that
     * flat list, headers included, and -1 means nothing is checked.
     */
    private class RegionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int selectedPosition = -1;
        private List<Object> items = new ArrayList<>();

        private static final int HEADER_TYPE = 0x01;
        private static final int ITEM_TYPE = 0x02;

        public RegionListAdapter() {
        }

        /**
         * A null list leaves the current items untouched. A header is added each time the first
         * letter differs from the previous region's, so only input sorted by that letter gets one
         * header per letter. For example, Bangkok, Buriram, Chiang Mai become ["B", Bangkok,
         * Buriram, "C", Chiang Mai], five entries for three regions.
         */
        public void setItems(List<Region> items) {
            if (items == null) {
                return;
            }
            this.items = new ArrayList<>();
            // A header label is inserted whenever the first letter changes
            if ("en".equals(OchaApp.getInstance().getLanguage())) {
                for (int i = 0; i < items.size(); i++) {
                    if ((i == 0||items.get(i - 1).name.charAt(0) != items.get(i).name.charAt(0))){
                        String label = items.get(i).name.substring(0, 1);
                        this.items.add(label);
                    }
                    this.items.add(items.get(i));
                }
            }else {
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0||items.get(i - 1).localizedName.charAt(0) != items.get(i).localizedName.charAt(0)){
                        String label = items.get(i).localizedName.substring(0, 1);
                        this.items.add(label);
                    }
                    this.items.add(items.get(i));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder){
                String title = (String)items.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.labelView.setText(title);
            }else {
                Region taxVO = (Region) items.get(position);
                if (selectedPosition == -1 && taxVO.regionId == selectedRegionId) {
                    selectedPosition = position;
                }
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.titleView.setText("en".endsWith(language) ? taxVO.name : taxVO.localText);
                // check mark on the selected row
                itemViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, position == selectedPosition ? 2131231406 : 0, 0);
                // The click listener set in onCreateViewHolder reads this tag back to learn which
                // position was tapped.
                holder.itemView.setTag(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder itemViewHolder = null;
            switch (viewType){
                case ITEM_TYPE:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_list_picker, parent, false);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            // Tapping the checked row again does nothing. Otherwise the old and
                            // new rows are both redrawn so the check mark moves; going from 2 to 4
                            // refreshes only positions 2 and 4.
                            if (position != selectedPosition) {
                                int oldIndex = selectedPosition;
                                selectedPosition = position;
                                if (oldIndex != -1) {
                                    notifyItemChanged(oldIndex);
                                }
                                notifyItemChanged(selectedPosition);
                            }
                        }
                    });
                    itemViewHolder = new ItemViewHolder(v);
                    return itemViewHolder;
                default:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_list_header, parent, false);
                    return new HeaderViewHolder(headerView);
            }
        }

        /**
         * The cast holds because selectedPosition is only ever set from region rows, either while
         * binding or on an item click.
         */
        public Region getSelectedRegion() {
            if (selectedPosition != -1) {
                return (Region) items.get(selectedPosition);
            } else {
                return null;
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            OcTextView titleView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                titleView = (OcTextView) itemView.findViewById(R.id.oc_text_item_title);
            }

        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            OcTextView labelView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                labelView = (OcTextView) itemView.findViewById(R.id.oc_header_label);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof String){
                return HEADER_TYPE;
            }
            return ITEM_TYPE;
        }
    }
}
