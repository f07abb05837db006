/*
 * Full-screen reminder that tells the user the installed version will soon lose support or has
 * lost it, and sends them to an app store to update. init picks the screen state from the release
 * info: a blocked state without the later option, or a countdown of days left, plus the change log
 * shown as HTML. The later button and the update button both set RESULT_OK only while support has
 * not expired, so a caller waiting for a result gets OK only in that case. Back presses are
 * ignored.
 */
package com.ixtefen.android.ocha.presentation.view.updatereminder;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.model.version.ServerUrls;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

public class UpdateReminderActivity extends BaseActivity{


    OcTextView titleView;

    OcTextView dayLeftView;

    OcTextView labelDayLeftView;

    ImageView topImageView;

    ReleaseVersionModel releaseInfo;

    @Override
    protected boolean requiresSession() {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    void dismissReminder() {
        setResultIfSupported();
        finish();
    }

    private void setResultIfSupported() {
        // Leaves the default RESULT_CANCELED when support has expired; releaseInfo must be
        // non-null here.
        if (!releaseInfo.isSupportExpired()) {
            setResult(RESULT_OK);
        }
    }

    void updateApp() {
        openMarketForUpdate();
        setResultIfSupported();
        // With support expired, finishAffinity closes this activity and the ones below it in the
        // task with the same affinity, so the user cannot go back into the old version; if it
        // throws, only this screen closes.
        if (releaseInfo.isSupportExpired()) {
            try {
                finishAffinity();
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }
    }

    private void openMarketForUpdate() {

        // Each attempt returns on success, so stores are tried in order: the device market URL,
        // the market app by package when the environment matches, the generic market scheme, then
        // the store web page. The toast appears only when all of them fail.
        if (CommonHelper.tryOpenUrl(String.format("market://woyou.market/appDetail?packageName=%s", OchaApp.getInstance().getPackageName()), this)) {
            return;
        }
        // For these environment values, launch the woyou market app directly
        if(ServerUrls.primaryEnv == 4354 || ServerUrls.primaryEnv == 4355) {
            // getLaunchIntentForPackage returns null when that package is not installed, and in
            // that case the remaining options are tried.
            Intent sunmiAppMarket = getPackageManager().getLaunchIntentForPackage("woyou.market");
            if(sunmiAppMarket != null) {
                startActivity(sunmiAppMarket);
                return;
            }
        }

        if (CommonHelper.tryOpenUrl(String.format("market://details?id=%s", OchaApp.getInstance().getPackageName()), this)) {
            return;
        }

        if (CommonHelper.tryOpenUrl(String.format("http://play.google.com/store/apps/details?id=%s", OchaApp.getInstance().getPackageName()), this)) {
            return;
        }

        DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.ele_popup_alert);
    }

    void init() {
        // Without release info there is nothing to show, so the screen closes at once and the
        // caller gets RESULT_CANCELED because no result is set.
        if (releaseInfo == null) {
            finish();
            return;
        }
        // The expired branch hides the later button and its divider, so updating is the only way
        // out. Any status other than expired or 2 keeps the layout's default title and image.
        if (releaseInfo.isSupportExpired()) {
            findViewById(R.id.oc_btn_later).setVisibility(View.GONE);
            findViewById(R.id.action_divider).setVisibility(View.GONE);
            titleView.setText(R.string.oc_alert_version_not_supported);
            topImageView.setImageResource(R.drawable.reminder_blocked);
        } else if (releaseInfo.supportStatus == 2) {
            topImageView.setImageResource(R.drawable.reminder_count_down);
            findViewById(R.id.unsupported_day_left).setVisibility(View.VISIBLE);
            long remainingDays = 0;
            // Days are counted only while the last support day is still ahead, and a negative
            // result from daysUntil is clamped. For example, a last day already in the past shows
            // 0.
            if (releaseInfo.lastSupportDay > TimeUtils.now()) {
                remainingDays = DateTimeUtils.daysUntil(releaseInfo.lastSupportDay);
                if (remainingDays < 0) {
                    remainingDays = 0;
                }
            }
            dayLeftView.setText(String.format("%d", remainingDays));
            // Only counts above 1 switch to the plural label; 0 and 1 keep the layout's own label
            // text.
            if (remainingDays > 1) {
                labelDayLeftView.setText(R.string.oc_label_days_left);
            }
            titleView.setText(R.string.oc_label_version_will_be_out_date);
        }
        if (TextUtils.isEmpty(releaseInfo.changeLog)) {
            findViewById(R.id.what_news).setVisibility(View.GONE);
        } else {
            // Html.fromHtml treats plain newlines as spaces, so each one becomes a <br> first.
            // This rewrites the model's field, so a second init call finds no newlines left.
            releaseInfo.changeLog = releaseInfo.changeLog.replaceAll("\n", "<br>");
            OcTextView changeLogView = (OcTextView) findViewById(R.id.change_log);

            changeLogView.setText(Html.fromHtml(releaseInfo.changeLog));
        }
    }

}
