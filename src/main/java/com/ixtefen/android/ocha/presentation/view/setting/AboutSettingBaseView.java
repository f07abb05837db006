/*
 * Backs the About screen of settings. It fills a version text with fixed build lines plus the
 * scrambled user ID and the shop ID. On request it opens the tutorial, issue report, privacy,
 * terms and debug screens. Account deletion is gated by permission and role: permitted users
 * confirm in a dialog before the disable-account screen opens, and others only see a message for
 * their role. The three view fields start null and must be bound by a subclass before
 * showVersionInfo runs, and the SettingBaseView methods hold no state here.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.report.AppLog;
import app.report.IdScrambler;
import app.report.SessionState;
import app.report.StringUtils;
import app.ui2.BooleanCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import permission.PermissionChecker;

public class AboutSettingBaseView extends LinearLayout implements SettingBaseView {
    OcSectionView debugSection;
    OcTitleContentRowView debugRow;
    OcTextView versionText;

    void openDebugHome() {
        if (isDebugEnabled()) {
            try {
                // The debug helper is looked up by name and invoked as a static method with the
                // current Context. Any failure, such as the class or method being absent, is
                // caught, logged and printed rather than thrown.
                Class.forName("com.ixtefen.android.debug.DebugStartActivityUtil").getMethod("startDebugHomeActivity", Context.class).invoke(null, getContext());
            } catch (Exception e) {
                AppLog.warning("start DebugHomeActivity failed", e);
                e.printStackTrace();
            }
        }
    }

    void openVideoTutorial() {
        VideoTutorialActivity_.createIntentBuilder(getContext()).start();
    }

    void openReportIssue() {
        ReportIssueActivity_.createBuilder(getContext()).start();
    }

    void openPrivacyPolicy() {
        WebviewActivity_.intentBuilder(getContext()).title(getContext().getString(R.string.oc_label_privacy_policy)).url("https://pos-app.example/privacy-policy").start();
    }

    private void openDisableAccount() {
        // Nothing opens when no owner mobile number is stored, or when the context is not an
        // Activity. The number is passed to the disable screen as the mobileNumber extra.
        if (!StringUtils.isEmpty(SessionState.getOwnerMobileNumber())) {
            Context context = getContext();
            if (context instanceof Activity) {
                Intent intent = new Intent(getContext(), DisableAccountActivity.class);
                intent.putExtra("mobileNumber", SessionState.getOwnerMobileNumber());
                Activity activity = (Activity) context;
                activity.startActivity(intent);
            }
        }
    }

    void openTermsOfService() {
        WebviewActivity_.intentBuilder(getContext()).title(getContext().getString(R.string.oc_label_terms_of_service)).url("https://pos-app.example/terms-of-service").start();
    }

    void confirmDeleteAccount() {
        // There are three outcomes. A user with the DISABLE_ACCOUNT permission gets a yes/no
        // confirm, and yes opens the disable screen. Without that permission, a SHOP_MANAGER sees
        // the manager message and anyone else sees the staff message, both with only an OK button.
        if (PermissionChecker.hasPermission(UserAction.DISABLE_ACCOUNT)) {
            DialogHelper2.showDialog(new MaterialDialog.Builder(getContext()).title(R.string.oc_confirm_delete_account_title).content(R.string.oc_confirm_delete_account_content).positiveText(R.string.oc_button_yes).negativeText(R.string.oc_button_no).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    AboutSettingBaseView.this.openDisableAccount();
                }
            }).build());
        } else if (SessionState.getUserRole() == UserRoleType.SHOP_MANAGER) {
            DialogHelper2.showDialog(new MaterialDialog.Builder(getContext()).title(R.string.oc_manager_delete_account_title).content(R.string.oc_manager_delete_account_content).positiveText(R.string.oc_button_ok).build());
        } else {
            DialogHelper2.showDialog(new MaterialDialog.Builder(getContext()).title(R.string.oc_staff_delete_account_title).content(R.string.oc_staff_delete_account_content).positiveText(R.string.oc_button_ok).build());
        }
    }

    /**
     * Returns false, so openDebugHome does nothing and the debug section and row keep their layout
     * visibility unless a subclass overrides this.
     */
    public boolean isDebugEnabled() {
        return false;
    }

    void showVersionInfo() {
        // Lines are joined with CRLF. The last two lines read IdScrambler and SessionState each
        // time this runs, so calling it again refreshes them. versionText must already be bound.
        this.versionText.setText("Version: 1.41.0\r\nVersion Code: 14100\r\nBuild Time: 20260305_1423\r\nOcha ID: " + IdScrambler.getScrambledUserId() + "\r\nUID: " + SessionState.getShopId());
        if (isDebugEnabled()) {
            // The debug rows are only shown when debug is enabled.
            this.debugSection.setVisibility(VISIBLE);
            this.debugRow.setVisibility(VISIBLE);
        }
    }

    public AboutSettingBaseView(Context context) {
        super(context);
    }

    /**
     * The About view has no save or progress state: these interface methods ignore their arguments
     * or return false, and only showError acts.
     */
    @Override
    public void setInProgress(boolean z) {
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void showError(Throwable th) {
        SettingViewUtils.showError(this, th);
    }

    @Override
    public void onViewShown() {
    }

    @Override
    public void setSaveEnabled(boolean z) {
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
    }

    @Override
    public void setSettingSaveListener(BooleanCallback booleanCallback) {
    }
}
