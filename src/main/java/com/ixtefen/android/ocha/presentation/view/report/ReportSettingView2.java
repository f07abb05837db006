/*
 * Screen section where the shop turns the daily report on or off, picks its send time, and chooses
 * which verified, enabled email addresses receive it. setupListeners creates and injects an
 * EmailSettingPresenter and starts the load. The presenter then calls setSettleTimeDisplay, which
 * rebuilds the email rows, the switch, the past-report controls and the time label. Row clicks,
 * the switch and the time picker edit the shared EmailSetting or the send time and pass them to
 * the presenter to save. The inProgress flag, written by the presenter, blocks overlapping
 * requests. The ReportSettingViewImpl subclass binds the child views before setupListeners runs.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import address.selection.CompactSetting;
import address.selection.EmailEntry;
import address.selection.EmailSetting;
import address.selection.ShopSetting;
import app.ui2.BooleanCallback;
import app.ui2.TimePickerFragment;
import com.ixtefen.android.ocha.commonui.helper.ActionThrottle;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.EmailPurposeMask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.view.setting.RequestPastReportActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SetupEmailActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingBaseView;
import com.ixtefen.android.ocha.presentation.view.setting.SettingLoader;
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ReportSettingView2 extends FrameLayout implements ReportSettingView, SettingBaseView {
    LinearLayout emailListLayout;

    TextView sendTimeText;

    SwitchCompat dailyReportSwitch;

    TextView hintText;

    View loadingSpinner;

    View setupEmailButton;

    OcTextView requestPastButton;

    TextView requestPastHint;


    ViewGroup containerView;

    /**
     * Shop settings from the last load, passed to updateSettleTime when a new time is picked.
     */
    private List<ShopSetting> reportList;

    /**
     * The EmailSetting from the last load; row clicks and the switch change its entries' masks in
     * place, then save the whole object.
     */
    private EmailSetting shopEmailSetting;

    private EmailSettingPresenter presenter;

    /**
     * Read by the presenter's guards through isInProgress and written only through setInProgress.
     */
    private boolean inProgress = false;


    private ReportActivity.SettleTimeListener settingListener;
    /**
     * Parsed from the stored send time and passed to the past-report screen; both stay 0 until a
     * time is loaded.
     */
    private int hour;
    private int minute;
    /**
     * Addresses of verified, enabled entries that pass the daily-report check, rebuilt on each
     * load.
     */
    private ArrayList<String> selectedNames;

    @Override
    public void onViewShown() {

    }

    @Override
    public boolean isRefreshing() {
        return false;
    }


    public ReportSettingView2(@NonNull Context context) {
        super(context);
    }

    /**
     * Maps each email address to its row, so a reload reuses existing rows instead of adding
     * duplicates.
     */
    private HashMap<String, View> viewMap = new HashMap<>();
    /**
     * Checked before the time picker opens; while isThrottled returns true, taps are ignored.
     */
    private ActionThrottle clickGuard = new ActionThrottle();


    /**
     * Brings the rows in line with the given entries: it adds rows for new addresses, sets every
     * row's selected state from the entry's daily-report bit, and removes rows whose address is
     * absent. For example, with rows for a and b and entries b and c, b is kept, c is added and a
     * is removed.
     */
    private void refreshPurposeList(List<EmailEntry> emailEntries) {


        HashSet<String> emailSet = new HashSet<>();
        for (final EmailEntry entry : emailEntries) {

            View itemView;
            emailSet.add(entry.email);
            itemView = viewMap.get(entry.email);

            if (itemView == null) {
                // attachToRoot is false, so the row is added only once, by the addView call below.
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.ocha_item_selection_square, emailListLayout, false);
                ((TextView) itemView.findViewById(R.id.oc_text_selection_name)).setText(entry.email);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A selected row means the bit is set, so AND with its complement clears
                        // it; otherwise OR sets it. For a bit value of 2, purposes 3 becomes 1 and
                        // 1 becomes 3.
                        if (v.isSelected()) {
                            entry.purposes = entry.purposes & (~EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id);
                        } else {
                            entry.purposes = entry.purposes | EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id;
                        }
                        // Copies the new mask onto the entry that compareTo reports as equal, so
                        // the saved shopEmailSetting carries the change.
                        for (EmailEntry e : shopEmailSetting.emails) {
                            if (e.compareTo(entry) == 0) {
                                e.purposes = entry.purposes;
                                break;
                            }
                        }
                        presenter.updatePurposeMask(shopEmailSetting);

                    }

                });

                viewMap.put(entry.email, itemView);
                emailListLayout.addView(itemView);
            }
            // A row is selected exactly when the entry has the daily-report bit.
            itemView.setSelected((entry.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id) > 0);


        }
        // remove views of emails that are no longer listed
        Iterator<String> emailIterator = viewMap.keySet().iterator();
        // Removing through the iterator keeps the map and the layout in step without a
        // ConcurrentModificationException.
        while (emailIterator.hasNext()) {
            String email = emailIterator.next();
            if (!emailSet.contains(email)) {
                View view = viewMap.get(email);
                emailListLayout.removeView(view);
                emailIterator.remove();

            }
        }


    }


    /**
     * Opens a time picker prefilled from the label's "HH:mm" text. Any exception, such as a label
     * without a colon, is swallowed, so the tap simply does nothing.
     */
    void showTimePicker() {
        if (clickGuard.isThrottled()) {
            return;
        }
        try {
            String timeString = sendTimeText.getText().toString();
            String[] arr = timeString.split(":");


            TimePickerFragment tp = TimePickerFragment.newInstance(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));
            // The context must be a BaseActivity; otherwise the cast fails, is caught, and no
            // picker appears.
            tp.show(((BaseActivity) getContext()).getFragmentManager(), "TimePickerDialogFragment");
            tp.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


                    // For example, 8 and 5 become "08:05". The label changes before the save runs,
                    // so it shows the new time even if the save fails.
                    final String time = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
                    sendTimeText.setText(time);
                    presenter.updateSettleTime(time, reportList);

                }
            });


        } catch (Exception ingore) {


        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // presenter is null when setupListeners returned early for lack of a host component.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }


    void setupListeners() {
        // With no host component, no presenter exists, so the switch stays unwired and nothing
        // loads.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        presenter = new EmailSettingPresenter(this);

        // Injection fills the presenter's use-case fields and must finish before loadEmailSetting
        // below.
        OchaApp.getInstance()
                .getHostComponent()
                .inject(presenter);

        dailyReportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    emailListLayout.setVisibility(VISIBLE);
                    // The setup button appears only when the list is shown and has no rows.
                    setupEmailButton.setVisibility(emailListLayout.getChildCount() == 0 ? VISIBLE : GONE);


                } else {
                    emailListLayout.setVisibility(GONE);
                    setupEmailButton.setVisibility(GONE);
                    // turn switch off
                    // clear the daily report mask on all emails.
                    if (shopEmailSetting == null || shopEmailSetting.emails == null || shopEmailSetting.emails.isEmpty()) {
                        return;
                    }
                    // XOR is applied only to entries that pass the mask check, so it removes the
                    // bit from them; the setting is then saved once after the loop.
                    for (EmailEntry e : shopEmailSetting.emails) {
                        if ((e.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id) > 1L) {
                            e.purposes = e.purposes ^ EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id;
                        }


                    }
                    presenter.updatePurposeMask(shopEmailSetting);


                }


            }
        });


        hintText.setText(getContext().getString(R.string.oc_hint_visit_website_for_full_detailed_reports, "https://portal.example/"));


        // Loading starts after the switch listener is attached, so a setChecked(true) in
        // setSettleTimeDisplay also shows the email list through that listener.
        presenter.loadEmailSetting();

    }


    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setSettleTimeDisplay(CompactSetting setting) {


        selectedNames = new ArrayList<>();
        List<EmailEntry> emailEntryList = new ArrayList<>();
        // Not null here, because the presenter checks emailSetting before calling this method.
        shopEmailSetting = setting.emailSetting;
        if (shopEmailSetting.emails != null) {
            for (EmailEntry em : shopEmailSetting.emails) {

                // Only verified, enabled entries get rows; any row left from an entry that no
                // longer qualifies is removed by refreshPurposeList.
                if (em.verified && em.enabled) {
                    emailEntryList.add(em);
                    if ((em.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id) > 1L) {
                        dailyReportSwitch.setChecked(true);
                        selectedNames.add(em.email);
                    }
                }
            }

        }

        refreshPurposeList(emailEntryList);

        // The past-report controls are shown only when at least one address receives the report.
        if (!selectedNames.isEmpty()) {
            requestPastButton.setVisibility(VISIBLE);
            requestPastHint.setVisibility(VISIBLE);
        } else {
            requestPastButton.setVisibility(GONE);
            requestPastHint.setVisibility(GONE);
        }

        if (dailyReportSwitch.isChecked()) {
            // show the setup button only when there is no email to pick
            setupEmailButton.setVisibility(emailListLayout.getChildCount() == 0 ? VISIBLE : GONE);
        } else {
            setupEmailButton.setVisibility(GONE);
        }


        reportList = setting.shopSettings;
        String settleTime = setting.getShopSettingValue(ShopSettingField.DAILY_REPORT_SEND_TIME);
        // Shown when no send time is stored; hour and minute then keep their earlier values.
        String output = "00:00";
        if (!TextUtils.isEmpty(settleTime)) {
            // A stored "8:5" gives hour 8, minute 5 and the label "08:05".
            String[] arr = settleTime.split(":");


            hour = Integer.parseInt(arr[0]);
            minute = Integer.parseInt(arr[1]);
            output = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);


        }


        sendTimeText.setText(output);


    }

    @Override
    public void setInProgress(boolean inProgress) {

        this.inProgress = inProgress;
        if (inProgress) {
            loadingSpinner.setVisibility(VISIBLE);
        } else {
            loadingSpinner.setVisibility(GONE);
        }

    }

    /**
     * The presenter calls this only after a send time is saved; it is forwarded to the listener
     * from setSettingListener, if one is set.
     */
    @Override
    public void setSettleTime(CompactSetting setting) {
        if (settingListener != null) {
            settingListener.setSettleTime(setting);
        }

    }

    @Override
    public void showError(Throwable error) {
        SettingViewUtils.showError(this, error);

    }


    @Override
    public void setSettingListener(ReportActivity.SettleTimeListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * The loader passed in is disabled; this view gets its data from its own presenter.
     */
    @Override
    public void setSettingLoader(SettingLoader loader) {
        loader.setEnabled(false);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback booleanCallback) {

    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // This view saves changes itself and keeps no save listener, so there is nothing to tell.
    }

    /**
     * Opens the past-report screen with the last loaded send time and the addresses now receiving
     * the daily report.
     */
    public void openRequestPastReport() {

        RequestPastReportActivity_.createBuilder(getContext()).
                setSettleHour(hour).setSettleMinute(minute).
                setEmails(selectedNames).start();
    }

    void openSetupEmail() {
        SetupEmailActivity_.createIntentBuilder(getContext()).start();
    }

}
