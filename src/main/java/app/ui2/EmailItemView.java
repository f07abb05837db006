/*
 * List row for one email address. A verified address shows a label and three purpose switches; an
 * unverified one shows a re-verify button with a 60-second countdown. Edits go to an
 * EmailActionListener. bind stores the EmailEntry as the view tag, and every handler and timer
 * tick reads the entry back from the tag, so each acts on the most recently bound entry.
 * purposeMask is a working copy of the entry's purpose bits that the switches edit, and only a
 * change that differs from the stored bits is reported. A subclass must supply the child views and
 * call setupListeners before bind.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import address.selection.EmailEntry;
import app.report.TimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.EmailPurposeMask;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.concurrent.TimeUnit;

import schedulers.MainSchedulerProvider;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class EmailItemView extends LinearLayout implements OcViewWrapper.ItemBinder<EmailEntry> {

    /**
     * Implemented by the host list; each callback receives the row's email address as its key.
     */
    public interface EmailActionListener {
        void onPurposeMaskChanged(String email, long purpose);

        void onDeleteClicked(String email);

        void onVerifyClicked(String email);
    }

    ImageView deleteButton;
    private EmailActionListener actionListener;
    OcTextView emailText;
    OcTextView verifyButton;
    OcTitleSwitchRowView dailyReportSwitch;
    OcTitleSwitchRowView inventoryWarningSwitch;
    OcTitleSwitchRowView drawerEmailHistorySwitch;

    /**
     * Working copy of the purpose bit flags, reset from the entry on each bind and then edited by
     * the switches.
     */
    private long purposeMask = 0;

    /**
     * Countdown ticker for the re-verify button. It is stopped before a new one starts, when the
     * entry is verified, when the countdown ends and when the view detaches, so at most one runs
     * per row.
     */
    private Subscription verifySubscription;

    @Override
    public void bind(EmailEntry emailEntry, int position) {
        setTag(emailEntry);
        emailText.setText(emailEntry.email);
        // Set before the switches are checked below, so if setChecked fires a switch listener, the
        // mask equals emailEntry.purposes and no change is reported.
        purposeMask = emailEntry.purposes;
        if (emailEntry.verified) {
            verifyButton.setText(R.string.oc_label_verified);
            // Resource 0 removes the background, so the verified label shows as plain text.
            verifyButton.setBackgroundResource(0);
            // A recycled row may still run a countdown from an earlier unverified entry; stopping
            // it keeps it from overwriting the verified label.
            if (verifySubscription != null && !verifySubscription.isUnsubscribed()) {
                verifySubscription.unsubscribe();
            }
            // A switch is on only when its bit is present in purposes; the AND leaves that bit
            // nonzero if set and 0 otherwise.
            dailyReportSwitch.setChecked((emailEntry.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id) > 0);
            dailyReportSwitch.setVisibility(VISIBLE);
            inventoryWarningSwitch.setChecked((emailEntry.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_INVENTORY_WARNING.id) > 0);
            inventoryWarningSwitch.setVisibility(VISIBLE);
            drawerEmailHistorySwitch.setChecked((emailEntry.purposes & EmailPurposeMask.EMAIL_PURPOSE_MASK_CASH_MANAGEMENT_END_SESSION_REPORT.id) > 0);
            drawerEmailHistorySwitch.setVisibility(VISIBLE);
        } else {
            dailyReportSwitch.setVisibility(GONE);
            drawerEmailHistorySwitch.setVisibility(GONE);
            inventoryWarningSwitch.setVisibility(GONE);
            // Unverified entries hide every purpose switch and show either an enabled re-verify
            // button or a running countdown.
            updateVerifyState();
        }
    }

    /**
     * Uses the time since the verification email was sent to decide whether re-verify is allowed
     * now. If not, it disables the button and starts a one-second ticker that counts down.
     */
    private void updateVerifyState() {
        final EmailEntry emailEntry = (EmailEntry) getTag();
        if (emailEntry == null) return;

        // Whole seconds since the send time, truncated; for example 30,500 ms gives 30.
        long timeDiff = (TimeUtils.currentTimeMillis() - emailEntry.verificationSendTime) / 1000;
        // The countdown runs only while 0–60 seconds have passed. Outside that window any timer is
        // stopped and the button is reset.
        if (timeDiff < 0 || timeDiff >= 61) {
            if (verifySubscription != null && !verifySubscription.isUnsubscribed()) {
                verifySubscription.unsubscribe();
            }
            verifyButton.setBackgroundResource(R.drawable.oc_bg_btn_green_member);
            verifyButton.setText(R.string.oc_button_reverify);
            verifyButton.setEnabled(true);
            return;
        }

        // Inside the window the button stays disabled, with a hollow style, until the ticker
        // re-enables it.
        verifyButton.setBackgroundResource(R.drawable.oc_bg_btn_green_hollow);
        verifyButton.setEnabled(false);

        if (verifySubscription != null && !verifySubscription.isUnsubscribed()) {
            verifySubscription.unsubscribe();
        }
        // Ticks at once and then every second, delivered on the main thread so the button can be
        // changed. Buffering keeps ticks that arrive while the main thread is busy.
        verifySubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The tag is read again on each tick so the countdown follows whatever
                        // entry is currently bound.
                        final EmailEntry emailEntry = (EmailEntry) getTag();
                        if (emailEntry == null) return;

                        // Re-verify unlocks 60 seconds after the send time. For example, a send at
                        // 1,000,000 ms unlocks at 1,060 s; at 1,045 s the button reads the
                        // re-verify text followed by 15.
                        long nextTimeForVerify = emailEntry.verificationSendTime / 1000 + 60;
                        long timeToWait = nextTimeForVerify - TimeUtils.currentTimeSeconds();
                        if (timeToWait <= 0) {
                            verifyButton.setText(R.string.oc_button_reverify);
                            verifyButton.setEnabled(true);
                            // The ticker stops itself once the wait reaches zero or below, leaving
                            // the button enabled.
                            verifySubscription.unsubscribe();
                        } else {
                            verifyButton.setText(getContext().getString(R.string.oc_button_reverify) + " " + timeToWait);
                        }
                    }
                });
    }

    public EmailItemView(Context context) {
        super(context);
    }

    /**
     * Wires the three purpose switches and the verify and delete buttons once, after the child
     * views exist. Each handler looks up the current entry from the tag instead of holding one.
     */
    void setupListeners() {
        dailyReportSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Sets or clears only this switch's bit, leaving the other purposes as they
                    // are. For example, a mask of 0b010 with this bit 0b001 becomes 0b011 when
                    // checked and returns to 0b010 when unchecked.
                    purposeMask |= EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id;
                } else {
                    purposeMask &= (~EmailPurposeMask.EMAIL_PURPOSE_MASK_DAILY_REPORT.id);
                }
                final EmailEntry emailEntry = (EmailEntry) getTag();
                // Only a mask that differs from the entry's stored purposes is reported, so
                // toggling back to the saved state sends nothing.
                if ((emailEntry != null) && (emailEntry.purposes != purposeMask)) {
                    if (actionListener != null) {
                        actionListener.onPurposeMaskChanged(emailEntry.email, purposeMask);
                    }
                }
            }
        });
        inventoryWarningSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    purposeMask |= EmailPurposeMask.EMAIL_PURPOSE_MASK_INVENTORY_WARNING.id;
                } else {
                    purposeMask &= (~EmailPurposeMask.EMAIL_PURPOSE_MASK_INVENTORY_WARNING.id);
                }
                final EmailEntry emailEntry = (EmailEntry) getTag();
                if ((emailEntry != null) && (emailEntry.purposes != purposeMask)) {
                    if (actionListener != null) {
                        actionListener.onPurposeMaskChanged(emailEntry.email, purposeMask);
                    }
                }
            }
        });
        drawerEmailHistorySwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    purposeMask |= EmailPurposeMask.EMAIL_PURPOSE_MASK_CASH_MANAGEMENT_END_SESSION_REPORT.id;
                } else {
                    purposeMask &= (~EmailPurposeMask.EMAIL_PURPOSE_MASK_CASH_MANAGEMENT_END_SESSION_REPORT.id);
                }
                final EmailEntry emailEntry = (EmailEntry) getTag();
                if ((emailEntry != null) && (emailEntry.purposes != purposeMask)) {
                    if (actionListener != null) {
                        actionListener.onPurposeMaskChanged(emailEntry.email, purposeMask);
                    }
                }
            }
        });

        verifyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final EmailEntry emailEntry = (EmailEntry) getTag();
                // Clicks on an entry that is already verified are ignored.
                if (emailEntry == null || emailEntry.verified) {
                    return;
                }

                if (actionListener != null) {
                    actionListener.onVerifyClicked(emailEntry.email);
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final EmailEntry emailEntry = (EmailEntry) getTag();
                if (emailEntry == null) {
                    return;
                }

                actionListener.onDeleteClicked(emailEntry.email);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown once the row leaves the window, so it no longer ticks for a detached
        // view.
        if (verifySubscription != null && !verifySubscription.isUnsubscribed()) {
            verifySubscription.unsubscribe();
        }
    }

    public void setEmailActionListener(EmailActionListener emailActionListener) {
        this.actionListener = emailActionListener;
    }
}
