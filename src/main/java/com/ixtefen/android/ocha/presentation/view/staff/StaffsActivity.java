/*
 * Lists the shop's staff next to a detail panel for the selected person, where permission checks
 * decide who may rename, change the role, change the password or delete. init() creates the
 * presenter, fills the role choices and attaches the adapter, then asks the presenter to load the
 * list, which comes back through showItems. Each time the adapter sets a selection it calls
 * bindStaff, which shows buttons and enables rows by role. Name and role edits open other screens
 * for a result and remember their target in pendingStaff. On success they change that object and
 * pass it to presenter.unlockStaff.
 */
package com.ixtefen.android.ocha.presentation.view.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.version.ServerUrls;
import app.report.SessionState;
import app.staff.presenter.StaffListPresenter;
import app.staff.presenter.StaffListView;
import app.mvp.BasePresenter;
import tracking.TrackingPage;
import permission.PermissionChecker;
import app.common.Logger2;
import staff.StaffUser;

public class StaffsActivity extends BaseActivity implements StaffListView {
    OcActionBar actionBar;

    View loadingView;

    RecyclerView recyclerView;

    OcTextView userNameText;

    OcTitleContentRowView nameRow;

    OcTitleContentRowView roleRow;

    OcTextView roleText;

    FrameLayout contentLayout;

    View emptyView;

    OcTextView hintText;

    Button deleteButton;

    Button changePasswordButton;

    private StaffListPresenter presenter;
    private StaffAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * roleTypes and roleLabels are parallel lists. The picker returns an index into roleLabels,
     * and onRolePicked reads roleTypes at that same position.
     */
    private ArrayList<UserRoleType> roleTypes = new ArrayList<>();
    ArrayList<String> roleLabels = new ArrayList<>();
    private boolean inProgress = false;
    /**
     * The staff that the open edit screen applies to. It is the same object as the adapter's list
     * entry, so edits show in the list before any reload.
     */
    private StaffUser pendingStaff = null;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    void init() {
        // Without a navigation controller the method stops before creating the presenter, so
        // presenter, adapter and the row listeners stay unset.
        if (getNavigationController() == null) {
            Logger2.d("UserComponent null");
            return;
        }

        presenter = new StaffListPresenter(this);
        getNavigationController().inject(presenter);

        // Example: an owner with role permission gets manager, staff and waiter at indices 0 to 2.
        // A non-owner gets staff and waiter at 0 and 1. Without the permission both lists stay
        // empty.
        if (PermissionChecker.hasPermission(UserAction.UPDATE_ROLE_TYPE)) {
            if (SessionState.getUserRole().isOwner()) {
                roleTypes.add(UserRoleType.SHOP_MANAGER);
                roleLabels.add(getString(R.string.oc_label_manager));
            }
            roleTypes.add(UserRoleType.SHOP_STAFF);
            roleTypes.add(UserRoleType.SHOP_WAITER);
            roleLabels.add(getString(R.string.oc_label_staff));
            roleLabels.add(getString(R.string.oc_label_waiter));
        }

        layoutManager = new LinearLayoutManager(StaffsActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
        recyclerView.addItemDecoration(decoration);
        adapter = new StaffAdapter();
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so showItems can pass the result
        // straight to it.
        presenter.loadStaffList();

        nameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The staff is captured now so the result applies to this person even if another
                // row gets selected meanwhile. This screen uses request code 1002 and the role
                // picker uses 1001.
                pendingStaff = adapter.getSelectedStaff();
                ChangeStaffInfoActivity_.createBuilder(view.getContext())
                        .setBarTitle(getString(R.string.oc_label_full_name))
                        .setEditTitle(getString(R.string.oc_label_full_name))
                        .setEditPresetText(adapter.getSelectedStaff().fullName)
                        .startForResult(1002);
            }
        });
        // bindStaff sets this row again for each selected staff according to role.
        if (!PermissionChecker.hasPermission(UserAction.UPDATE_ROLE_TYPE)) {
            roleRow.setEnabled(false);
        } else {
            roleRow.setEnabled(true);
        }

        hintText.setText(String.format(getString(R.string.oc_label_role_hint), ServerUrls.HintStrings.roleHint));
    }

    @Override
    public void setInProgress(boolean isProgress) {
        // recordResumeTime is called each time loading ends, not when it starts.
        if (!isProgress) {
            recordResumeTime();
        }
        this.inProgress = isProgress;
        loadingView.setVisibility(isProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public TrackingPage getTrackingScreen() {
        return new TrackingPage("ocha_pos_staff_tab", null, null);
    }

    void closeScreen() {
        finish();
    }

    private void bindStaff(StaffUser staff) {
        // The title comes from the adapter's selection, which selectPosition sets before calling
        // this, so it matches staff.
        actionBar.setTitle(adapter.getSelectedStaff().fullName);

        userNameText.setText(staff.userName);

        nameRow.setContent(staff.fullName);

        // Roles other than staff, waiter and manager get no buttons and read-only rows.
        if (staff.staffRole == UserRoleType.SHOP_STAFF.id || staff.staffRole == UserRoleType.SHOP_WAITER.id) {
            deleteButton.setVisibility(PermissionChecker.hasPermission(UserAction.DELETE_STAFF_ACCOUNT) ? View.VISIBLE : View.GONE);
            changePasswordButton.setVisibility(PermissionChecker.hasPermission(UserAction.CHANGE_STAFF_PASSWORD) ? View.VISIBLE : View.GONE);
            nameRow.setEnabled(PermissionChecker.hasPermission(UserAction.UPDATE_STAFF_INFO));
            roleRow.setEnabled(PermissionChecker.hasPermission(UserAction.UPDATE_ROLE_TYPE));
        } else if (staff.staffRole == UserRoleType.SHOP_MANAGER.id) {
            deleteButton.setVisibility(PermissionChecker.hasPermission(UserAction.DELETE_MANAGER_ACCOUNT) ? View.VISIBLE : View.GONE);
            // A manager whose serverId equals the signed-in user id can always be renamed
            // and have the password changed, with no extra permission.
            changePasswordButton.setVisibility(SessionState.getUserId() == staff.serverId || PermissionChecker.hasPermission(UserAction.CHANGE_MANAGER_PASSWORD) ? View.VISIBLE : View.GONE);
            nameRow.setEnabled(SessionState.getUserId() == staff.serverId || PermissionChecker.hasPermission(UserAction.UPDATE_MANAGER_INFO));
            // Only an owner who also has role permission may change a manager's role.
            roleRow.setEnabled(PermissionChecker.hasPermission(UserAction.UPDATE_ROLE_TYPE) && SessionState.getUserRole().isOwner());
        } else {
            deleteButton.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.GONE);
            nameRow.setEnabled(false);
            roleRow.setEnabled(false);
        }

        bindRole();
    }

    void confirmDelete() {
        DialogHelper2.showStyledConfirmDialog(this, R.string.oc_button_confirm_delete_staff,
                R.string.oc_button_yes, R.string.oc_button_no,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.disableStaff(adapter.getSelectedStaff());
                    }
                }, null);
    }

    void openAddStaff() {
        AddStaffActivity_.createIntentBuilder(this)
                .start();
    }

    void openChangePassword() {
        ChangePasswordActivity_.createBuilder(this)
                .setStaffId(adapter.getSelectedStaff().serverId)
                .setUsername(adapter.getSelectedStaff().userName)
                .start();
    }

    void pickRole() {
        // Finds the index to preselect in roleTypes, treating any role other than manager or staff
        // as waiter. Example: for a staff member seen by an owner idx is 1. A manager seen by a
        // non-owner gives -1, because that list has no manager.
        int roleId = adapter.getSelectedStaff().staffRole;
        int idx;

        if (roleId == UserRoleType.SHOP_MANAGER.id) {
            idx = roleTypes.indexOf(UserRoleType.SHOP_MANAGER);
        } else {
            if (roleId == UserRoleType.SHOP_STAFF.id) {
                idx = roleTypes.indexOf(UserRoleType.SHOP_STAFF);
            } else {
                idx = roleTypes.indexOf(UserRoleType.SHOP_WAITER);
            }
        }

        pendingStaff = adapter.getSelectedStaff();
        OcListPickerActivity_.builder(StaffsActivity.this)
                .title(getString(R.string.oc_title_staff_role))
                .options(roleLabels)
                .selectedOption(idx)
                .startForResult(1001);
    }

    private void bindRole() {
        // The row and the header text both show the role label of the selected staff.
        roleRow.setContent(CommonHelper.getUserRoleLabel(StaffsActivity.this, adapter.getSelectedStaff().staffRole));
        roleText.setText(CommonHelper.getUserRoleLabel(StaffsActivity.this, adapter.getSelectedStaff().staffRole));
    }

    private void showList() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The title is cleared because no staff is selected.
        actionBar.setTitle("");
    }

    @Override
    public void showItems(List<StaffUser> staffs) {
        // The adapter is updated before the panel is shown or hidden. For a non-empty list this
        // already rebinds the selection and the detail panel.
        adapter.setStaffs(staffs);
        if (staffs == null || staffs.isEmpty()) {
            showEmpty();
        } else {
            showList();
        }
    }

    void onRolePicked(int resultCode, int selectIndex) {
        if (resultCode == RESULT_OK && pendingStaff != null) {
            // selectIndex is a position in roleLabels and so in roleTypes. The role changes on the
            // shared object before the presenter sends it.
            pendingStaff.staffRole = roleTypes.get(selectIndex).id;
            presenter.unlockStaff(pendingStaff);
        }
    }

    void onNamePicked(int resultCode, String input) {
        if (resultCode == RESULT_OK && pendingStaff != null) {
            pendingStaff.fullName = input;
            presenter.unlockStaff(pendingStaff);
        }
    }

    void onContactPicked(int resultCode, String input) {
        if (resultCode == RESULT_OK && pendingStaff != null) {
            pendingStaff.contactNumber = input;
            presenter.unlockStaff(pendingStaff);
        }
    }

    @Override
    public Context getContext() {
        return StaffsActivity.this;
    }

    @Override
    public boolean isInProgress() {
        return this.inProgress;
    }

    private class StaffAdapter extends RecyclerView.Adapter<StaffViewHolder> {
        private List<StaffUser> staffs = new ArrayList<>();
        private int selectedIndex = 0;
        /**
         * Maps serverId to list position so the selection can follow the same person across
         * reloads. If two staff share a serverId, the later position wins.
         */
        private HashMap<Long, Integer> serverIdToIndex = new HashMap<>();

        @Override
        public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_staff_tab, parent, false);
            return new StaffViewHolder(itemView);
        }

        public void setStaffs(List<StaffUser> items) {
            // -1 stands for no prior selection, so a staff whose serverId is -1 is never restored
            // and the selection falls back to row 0.
            long selectedServerId = -1;
            if (getSelectedStaff() != null) {
                selectedServerId = getSelectedStaff().serverId;
            }
            staffs.clear();
            if (items != null) {
                staffs.addAll(items);
            }
            serverIdToIndex.clear();
            for (int i = 0; i < staffs.size(); i++) {
                serverIdToIndex.put(staffs.get(i).serverId, i);
            }
            notifyDataSetChanged();
            // Example: serverId 42 is selected at row 3, and a reload puts 42 at row 1, so row 1
            // is selected. If 42 is gone, row 0 is selected.
            if (selectedServerId != -1 && serverIdToIndex.containsKey(selectedServerId)) {
                selectedIndex = serverIdToIndex.get(selectedServerId);
            } else {
                selectedIndex = 0;
            }
            // An empty list skips binding: selectedIndex stays 0 while getSelectedStaff returns
            // null.
            if (selectedIndex >= 0 && selectedIndex < staffs.size()) {
                selectPosition(selectedIndex);
            }
        }

        public void selectPosition(int position) {
            if (position >= 0 && position < staffs.size()) {
                // The old and new rows are both redrawn so only one stays highlighted, and then
                // the detail panel is rebound.
                int last = selectedIndex;
                selectedIndex = position;
                notifyItemChanged(last);
                notifyItemChanged(selectedIndex);
                bindStaff(staffs.get(selectedIndex));
            }
        }

        public StaffUser getSelectedStaff() {
            if (selectedIndex >= 0 && selectedIndex < staffs.size()) {
                return staffs.get(selectedIndex);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(StaffViewHolder holder, int position) {
            StaffUser staff = staffs.get(position);
            holder.nameText.setText(staff.fullName);
            holder.roleText.setText(CommonHelper.getUserRoleLabel(holder.itemView.getContext(), staff.staffRole));
            // The position is stored in the tag and read back on click. Holders are rebound after
            // each data change, so the tag follows the row.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    // Tapping the row that is already selected does nothing.
                    if (index != selectedIndex) {
                        selectPosition(index);
                    }
                }
            });
            // Selected row is highlighted and gets a different arrow icon
            if (position == selectedIndex) {
                holder.nameText.setTextColor(holder.itemView.getResources().getColor(R.color.oc_green_button_highlight));
                holder.roleText.setTextColor(holder.itemView.getResources().getColor(R.color.oc_green_button_highlight));
                holder.iconView.setImageDrawable(holder.itemView.getResources().getDrawable(2131231639));
            } else {
                holder.nameText.setTextColor(holder.itemView.getResources().getColor(R.color.oc_text_dark));
                holder.roleText.setTextColor(holder.itemView.getResources().getColor(R.color.oc_text_hint));
                holder.iconView.setImageDrawable(holder.itemView.getResources().getDrawable(2131231641));
            }
        }

        @Override
        public int getItemCount() {
            return staffs.size();
        }
    }

    private class StaffViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView roleText;
        ImageView iconView;

        public StaffViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on each bind.
            nameText = (TextView) itemView.findViewById(R.id.oc_staff_full_name);
            roleText = (TextView) itemView.findViewById(R.id.oc_staff_role);
            iconView = (ImageView) itemView.findViewById(R.id.oc_staff_active_image);
        }
    }
}
