/*
 * Edits open-bill settings. showLimit copies a loaded OpenBillSetting into the switches, the table
 * count edit and the duration limit row, and the switch listeners show or hide dependent rows.
 * Every change recomputes isRefreshing, which compares the shown values with the loaded ones, and
 * passes the result to settingLoader.setAutoPrint. onViewShown validates the table count and saves
 * through the presenter. onAttachedToWindow creates and injects the presenter and requests the
 * settings, and onDetachedFromWindow unsubscribes it. setSettingLoader must run before showLimit
 * or any listener fires, because they use settingLoader without a null check.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import address.selection.FlagPair;
import address.selection.OpenBillSetting;

import app.setting.presenter.BillSettingPresenter;
import app.ui2.BooleanCallback;

import app.cart.bill.BillTab;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.widget.OcHintTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.durationlimitsetting.SetDurationLimitActivity_;
import com.ixtefen.android.ocha.presentation.view.table.EditAreaActivity_;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class OpenBillSettingLayout extends LinearLayout implements DurationSettingView {

    /**
     * These view fields are package-private so the subclass can assign them in its onViewChanged;
     * they stay null until then.
     */
    OcTitleSwitchRowView openBillsSwitch;

    OcTitleEditRowView tableEdit;

    OcTitleSwitchRowView openBillDurationSwitch;

    OcTitleSwitchRowView homeDisplaySwitch;

    RecyclerView areaRecycler;
    View tableMgmtSection;
    OcTitleContentRowView durationLimitRow;
    OcTitleSwitchRowView notificationSwitch;

    OcHintTextView notificationDescription;

    /**
     * Duration limit in minutes as currently shown; it can differ from settings.durationLimit
     * until saved, and isRefreshing compares the two.
     */
    private int durationLimit;
    /**
     * Loaded notification flag; its second value is the baseline for the notification switch and
     * is null until showNotificationState runs.
     */
    private FlagPair notificationState;
    /**
     * Last loaded settings, used as the baseline for change detection; null until showLimit
     * receives a non-null value.
     */
    private OpenBillSetting settings;
    private BillSettingPresenter presenter;
    private AreaAdapter areaAdapter;
    private boolean inProgress = false;
    private SettingLoader settingLoader;
    private BooleanCallback saveListener;

    public OpenBillSettingLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * 0 gives the no-limit label, 1 the singular label, and any other value the formatted label,
     * so 15 yields oc_label_x_mins filled with 15. Negative values also take the formatted branch.
     */
    public static String durationLimitText(Context context, int minute) {
        if (minute == 0) {
            return context.getString(R.string.oc_label_duration_limit_no_limit);
        } else if (minute == 1) {
            return context.getString(R.string.oc_label_1_min);
        } else {
            return context.getString(R.string.oc_label_x_mins, minute);
        }
    }

    @Override
    public void showLimit(OpenBillSetting settings) {
        // A null argument is ignored and the previous state is kept.
        if (settings == null) {
            return;
        }
        this.settings = settings;
        openBillsSwitch.setChecked(settings.enabled);
        // The table count edit shows only when open bills is on and table management is off; with
        // table management on, the area list is shown instead.
        tableEdit.setVisibility(settings.enabled && !settings.tableManagementEnabled ? VISIBLE : GONE);
        tableEdit.setContent(String.valueOf(settings.nTables));
        openBillDurationSwitch.setVisibility(settings.enabled ? VISIBLE : GONE);
        openBillDurationSwitch.setChecked(settings.showDuration);

        homeDisplaySwitch.setVisibility(settings.enabled ? VISIBLE : GONE);
        homeDisplaySwitch.setChecked(settings.tableManagementEnabled);
        tableMgmtSection.setVisibility(settings.enabled ? VISIBLE : GONE);
        areaRecycler.setVisibility(settings.tableManagementEnabled ? VISIBLE : GONE);

        // The notification switch is shown only for a positive limit, because with no limit there
        // is nothing to notify about.
        notificationSwitch.setVisibility(settings.enabled && settings.durationLimit > 0 ? VISIBLE : GONE);
        durationLimitRow.setVisibility(settings.enabled ? VISIBLE : GONE);
        this.durationLimit = settings.durationLimit;
        durationLimitRow.setContent(durationLimitText(getContext(), durationLimit));
        // Freshly loaded values equal the baseline, so the flag is reset to false.
        settingLoader.setAutoPrint(false);
        // Requested only when table management is on, matching what the homeDisplaySwitch listener
        // does when it is turned on.
        if (settings.tableManagementEnabled) {
            presenter.loadPaymentMethods();
        }
    }

    @Override
    public void onViewShown() {
        final String currentNTableStr = tableEdit.getContent();
        // With open bills on and table management off, an empty or "0" count shows an error dialog
        // and nothing is saved.
        if (openBillsSwitch.isChecked() && !homeDisplaySwitch.isChecked() &&
                (TextUtils.isEmpty(currentNTableStr) || currentNTableStr.equals("0"))) {
            DialogHelper2.showDialog(new MaterialDialog.Builder(getContext())
                    .content(R.string.oc_error_number_table_invalid).positiveText(R.string.oc_button_ok).build());
            return;
        }
        // Empty text falls back to the loaded nTables, or to 0 when nothing has been loaded yet.
        final int newTableNumber = TextUtils.isEmpty(currentNTableStr)
                ? (this.settings != null ? this.settings.nTables : 0)
                : Integer.parseInt(currentNTableStr);
        // Counts over 500 are rejected: for "750" a dialog shows, the edit is reset to "500", and
        // no save happens until the view is shown again.
        if (newTableNumber > 500) {
            DialogHelper2.showDialog(new MaterialDialog.Builder(getContext())
                    .content(R.string.oc_label_number_table_too_large).positiveText(R.string.oc_button_ok).build());
            tableEdit.setContent("500");
            return;
        }
        // A new settings object is built from the on-screen state; the duration limit comes from
        // the field, not from the loaded settings.
        OpenBillSetting settings = new OpenBillSetting();
        settings.enabled = openBillsSwitch.isChecked();
        settings.showDuration = openBillDurationSwitch.isChecked();
        settings.nTables = newTableNumber;
        settings.tableManagementEnabled = homeDisplaySwitch.isChecked();
        settings.durationLimit = durationLimit;
        // The shop fields are saved first, then the open-bill update runs with the notification
        // switch state.
        presenter.saveShopSettingFields(settings.toShopSettings());
        presenter.updateOpenBill(notificationSwitch.isChecked());
    }

    // True when any shown value differs from the loaded settings.
    @Override
    public boolean isRefreshing() {
        // Returns false until both baselines have arrived, so the flag stays off while loading.
        if (settings == null || notificationState == null) {
            return false;
        }
        // The table count is compared as text, so a loaded 10 against typed "010" counts as
        // changed, because String.valueOf(10) is "10".
        return openBillsSwitch.isChecked() != settings.enabled
                || !tableEdit.getContent().equals(String.valueOf(settings.nTables))
                || openBillDurationSwitch.isChecked() != settings.showDuration
                || homeDisplaySwitch.isChecked() != settings.tableManagementEnabled
                || notificationSwitch.isChecked() != notificationState.second
                || settings.durationLimit != durationLimit;
    }

    /**
     * Must run after all view fields are bound, because it dereferences them and creates the area
     * adapter that showAreas needs.
     */
    void setupListeners() {
        openBillsSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingLoader.setAutoPrint(isRefreshing());
                openBillDurationSwitch.setVisibility(isChecked ? VISIBLE : GONE);
                homeDisplaySwitch.setVisibility(isChecked ? VISIBLE : GONE);
                // The area list needs both open bills and table management to be on.
                areaRecycler.setVisibility(homeDisplaySwitch.isChecked() && isChecked ? VISIBLE : GONE);
                tableMgmtSection.setVisibility(isChecked? VISIBLE : GONE);
                durationLimitRow.setVisibility(isChecked ? VISIBLE : GONE);
                notificationSwitch.setVisibility(isChecked && durationLimit > 0 ? VISIBLE : GONE);
                // The description follows the notification switch's visibility.
                notificationDescription.setVisibility(notificationSwitch.getVisibility());
                // Turning open bills on with table management off pre-fills the count: "10" when
                // nothing is loaded or the loaded count is 0, otherwise the loaded count, such as
                // "25".
                if (isChecked && !homeDisplaySwitch.isChecked()) {
                    tableEdit.setVisibility(View.VISIBLE);
                    if (settings == null || settings.nTables == 0) {
                        tableEdit.setContent("10");
                    } else {
                        tableEdit.setContent(String.valueOf(settings.nTables));
                    }
                } else {
                    tableEdit.setVisibility(View.GONE);
                }
            }
        });
        openBillDurationSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingLoader.setAutoPrint(isRefreshing());
            }
        });
        homeDisplaySwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingLoader.setAutoPrint(isRefreshing());
                areaRecycler.setVisibility(isChecked ? VISIBLE : GONE);
                // The table count edit and the area list are never shown together.
                if (isChecked) {
                    tableEdit.setVisibility(GONE);
                } else {
                    tableEdit.setVisibility(VISIBLE);
                }
                if (isChecked) {
                    presenter.loadPaymentMethods();
                }
            }
        });
        notificationSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @TargetApi(23)
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingLoader.setAutoPrint(isRefreshing());
            }
        });
        areaAdapter = new AreaAdapter();
        areaRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));
        areaRecycler.addItemDecoration(divider);
        areaRecycler.setAdapter(areaAdapter);
        // Capped at three characters, so at most 999 can be typed; onViewShown rejects values
        // above 500.
        tableEdit.setInputFilter(new InputFilter.LengthFilter(3));
        tableEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty or "0" count forces the flag off whatever else changed, since
                // onViewShown would reject that value.
                if (editable.length() == 0 || editable.toString().equals("0")) {
                    settingLoader.setAutoPrint(false);
                } else {
                    settingLoader.setAutoPrint(isRefreshing());
                }
            }
        });
    }

    @Override
    public void showNotificationState(FlagPair pair) {
        // A null pair is ignored; otherwise it becomes the baseline and sets the switch.
        if (pair == null) {
            return;
        }
        this.notificationState = pair;
        notificationSwitch.setChecked(pair.second);
    }

    void openDurationLimit() {
        // Does nothing until settings have loaded; otherwise it opens the limit screen for a
        // result with request code 1006 and the current limit.
        if (settings == null) return;
        SetDurationLimitActivity_.intent(getContext()).durationLimit(durationLimit).startForResult(1006);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // The value is dropped when no save listener is set.
        if (saveListener != null) {
            saveListener.onResult(enabled);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a host component the method returns early, leaving the presenter unset and
        // nothing loaded.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        // The presenter is created and injected once and then reused across reattachments, while
        // both loads repeat on every attach.
        if (presenter == null) {
            presenter = new BillSettingPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
        }
        presenter.loadShopSettingFields();
        presenter.loadOpenBillSetting();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.unsubscribe2();
        }
    }

    @Override
    public void setDurationLimit(int i) {
        // Only the field changes, and settings.durationLimit stays the baseline: with a loaded 0
        // and a new 30, the notification switch shows (if open bills is on), the row reads the
        // 30-minute label, and isRefreshing returns true.
        durationLimit = i;
        notificationSwitch.setVisibility(openBillsSwitch.isChecked() && durationLimit > 0 ? VISIBLE : GONE);
        notificationDescription.setVisibility(notificationSwitch.getVisibility());
        durationLimitRow.setContent(durationLimitText(getContext(), durationLimit));
        settingLoader.setAutoPrint(isRefreshing());
    }

    @Override
    public void setInProgress(boolean enabled) {
        // Stores the flag and forwards it to the loader's setSaveEnabled when a loader is present.
        this.inProgress = enabled;
        if (settingLoader != null) {
            settingLoader.setSaveEnabled(enabled);
        }
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
        // Also enables the loader; this must happen before showLimit or any listener, which call
        // settingLoader directly.
        this.settingLoader = settingLoader;
        settingLoader.setEnabled(true);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void showError(Throwable error) {
        SettingViewUtils.showError(this, error);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback callback) {
        this.saveListener = callback;
    }

    @Override
    public void showAreas(List<BillTab> options) {
        // Needs setupListeners to have run first, since that creates areaAdapter.
        areaAdapter.replaceAreas(options);
    }

    private static class AreaViewHolder extends RecyclerView.ViewHolder {
        OcTitleContentRowView row;

        AreaViewHolder(View itemRow) {
            super(itemRow);
            row = (OcTitleContentRowView) itemRow;
            row.setArrowEnabled(true);
        }
    }

    /**
     * Shows one row per area plus a trailing create row, and acts as the click listener for every
     * row, finding the row by the position stored in its tag.
     */
    private class AreaAdapter extends RecyclerView.Adapter<AreaViewHolder> implements View.OnClickListener {

        private List<BillTab> areas = new ArrayList<>();

        private BillTab getArea(int position) {
            // Out-of-range positions give null instead of an exception.
            if (position >= areas.size() || position < 0) {
                return null;
            }
            return areas.get(position);
        }

        void replaceAreas(List<BillTab> options) {
            // The areas are copied into the adapter's own list, so the caller's list is not held,
            // and a full refresh follows.
            areas.clear();
            areas.addAll(options);
            notifyDataSetChanged();
        }

        // The last row opens a new area; the others edit the area at that position.
        @Override
        public void onClick(View v) {
            // With 3 areas the create row has tag 3 and opens a new area with default name "4";
            // tags 0 to 2 open that area by clientId.
            if ((int) v.getTag() == areas.size()) {
                EditAreaActivity_.createBuilder(OpenBillSettingLayout.this.getContext())
                        .defaultName(String.valueOf(areas.size() + 1))
                        .start();
            } else {
                BillTab area = getArea((int) v.getTag());
                if (area != null) {
                    EditAreaActivity_.createBuilder(OpenBillSettingLayout.this.getContext())
                            .areaId(area.clientId)
                            .start();
                }
            }
        }

        @Override
        public void onBindViewHolder(AreaViewHolder viewHolder, int position) {
            // Area rows get a title and the area name, the create row gets only its title, and
            // every row stores its position as the tag that onClick reads.
            if (getItemViewType(position) == 0) {
                viewHolder.row.setTitle(R.string.oc_label_area_name);
                viewHolder.row.setContent(areas.get(position).title);
            } else {
                viewHolder.row.setTitle(R.string.oc_title_create_new_area);
            }
            viewHolder.itemView.setTag(position);
        }

        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            OcTitleContentRowView row = new OcTitleContentRowView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(params);
            row.setOnClickListener(this);
            return new AreaViewHolder(row);
        }

        @Override
        public int getItemCount() {
            // One more than the area count for the create row, so an empty list still shows one
            // row.
            return areas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the trailing create row and type 0 an area row.
            if (position == areas.size()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
