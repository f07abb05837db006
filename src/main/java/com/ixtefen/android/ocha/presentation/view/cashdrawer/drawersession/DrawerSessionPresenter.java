/*
 * Base presenter for cash-drawer session screens. It holds a session manager, a session-start use
 * case and a reminder use case, all set through DrawerPresenterInjector. It answers the
 * can-pay-in/out/end checks from the session manager. It also shows a reminder dialog that either
 * opens EndDrawerActivity_ or postpones the reminder, and it collects a starting cash amount
 * through a dialog before running the start-session use case. Subclasses supply applyCashAmount,
 * which runs before that use case executes.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawersession;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.cashdrawer.CashDrawerConverter;
import app.cashdrawer.CashDrawerManager;
import app.cashdrawer.model.CashDrawerSession;
import app.cashdrawer3.CheckCashDrawerOpen;
import app.cashdrawer3.StartCashSession;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.report.TimeUtils;

import cashdrawer.DrawerCancelCallback;
import cashdrawer.StartDrawerListener;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public abstract class DrawerSessionPresenter<V extends BaseView> extends BasePresenter<V> {

    /**
     * Set to null in onDestroy, so the can* checks and dialogs must not be used after that.
     */
    CashDrawerManager sessionManager;
    StartCashSession drawerRepository;
    CheckCashDrawerOpen reminderStore;

    public DrawerSessionPresenter(V view) {
        super(view);
    }

    /**
     * Both use cases are unsubscribed before sessionManager is dropped; they must have been
     * injected, or this throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        drawerRepository.unsubscribe();
        reminderStore.unsubscribe();
        sessionManager = null;
    }

    public boolean canPayIn() {
        return sessionManager.isStale();
    }

    public boolean canPayOut() {
        return sessionManager.isExpired();
    }

    public boolean canEndDrawer() {
        return sessionManager.needsOpening();
    }

    /**
     * Returns false without showing anything when there is no session. Otherwise it builds the
     * message from the session age and returns true once the dialog is shown.
     */
    public boolean showRemindEndSessionPopup(final Context context, final DrawerCancelCallback listener) {
        if (sessionManager.getSession() == null) {
            return false;
        }
        // startime is read in seconds and compared with the current seconds, so the difference is
        // the session age in seconds.
        long durationSeconds = TimeUtils.currentTimeSeconds() - sessionManager.getSession().startime;

        // Uses whole days by integer division: 200000 seconds / 86400 gives 2 days, and anything
        // under a day shows 0.
        String durationDaysText = context.getString(R.string.oc_label_x_days, durationSeconds / (24 * 3600));

        ArrayList<String> highlightStrings = new ArrayList<>();

        String message;
        // A session up to and including 7 days (604800 seconds) gets the reminder text with three
        // highlighted parts. Older sessions get the stronger message with only the day count
        // highlighted.
        if (durationSeconds <= 7 * 24 * 3600) {
            message = context.getString(R.string.oc_label_remind_end_cash_session, durationDaysText,
                    context.getString(R.string.oc_label_end_drawer_steps), context.getString(R.string.oc_label_close_now));
            highlightStrings.add(durationDaysText);
            highlightStrings.add(context.getString(R.string.oc_label_end_drawer_steps));
            highlightStrings.add(context.getString(R.string.oc_label_close_now));
        } else {
            message = context.getString(R.string.oc_label_strong_recommend_end_cash_session, durationDaysText);
            highlightStrings.add(durationDaysText);
        }

        SpannableStringBuilder messageSpanned = CommonHelper.highlightAllMatches(message, highlightStrings);

        new CommonDialogBuilder(context)
                .setSpannedMessage(messageSpanned)
                .setPositiveRes(R.string.oc_label_close_now)
                .setNegativeRes(R.string.oc_label_remind_me_later)
                .setNegativeColor(R.color.oc_red)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker tracker = OchaApp.getInstance().getTracker();
                        tracker.trackAction("click"
                                , "ocha_pos_close_drawer_popup"
                                , null
                                , "close");
                        // A normalizing failure is printed and ignored, so the end-drawer screen
                        // still opens.
                        try {
                            CashDrawerConverter.normalizeSession(sessionManager.getSession());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // ignoreRemind(true) makes that screen extend the expiry if the user backs
                        // out. With no session, it passes a null expected amount.
                        EndDrawerActivity_.intentBuilder(v.getContext())
                                .expectedInDrawer(sessionManager.getSession() != null ? sessionManager.getSession().expectedCashDecimal : null)
                                .ignoreRemind(true)
                                .start();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller is told first; then the choice is tracked and the next
                        // reminder time is saved and executed.
                        listener.onCancel();
                        OchaApp.getInstance().getTracker().trackAction("click"
                                , "ocha_pos_close_drawer_popup"
                                , null
                                , "later");
                        // remind again in 12 hours
                        reminderStore.setIgnoreRemindTimestamp(System.currentTimeMillis() + 43200000L);
                        reminderStore.execute();
                    }
                })
                .setPositiveColor(R.color.oc_new_green)
                .build().show();

        return true;
    }

    /**
     * Proceeds only when canEndDrawer is true, and otherwise returns false without touching the
     * subscriber. Closing the dialog completes the subscriber with no session; confirming sends
     * the amount to onCashAmountConfirmed.
     */
    public boolean requestCashAmount(Context context, final rx.Subscriber<CashDrawerSession> subscriber) {
        if (!canEndDrawer()) {
            return false;
        }
        DialogHelper.showCashInputDialog(context, sessionManager.getStartCash(), new StartDrawerListener() {
            @Override
            public void onConfirm(BigDecimal price) {
                onCashAmountConfirmed(price, subscriber);
            }

            @Override
            public void close() {
                subscriber.onCompleted();
            }
        });
        return true;
    }


    /**
     * Order matters: the subclass applies the amount first, then the use case takes it as its
     * initial amount and executes, delivering the result to the subscriber.
     */
    protected void onCashAmountConfirmed(BigDecimal amount, rx.Subscriber<CashDrawerSession> subscriber) {
        applyCashAmount(amount);
        drawerRepository.setInitAmount(amount);
        drawerRepository.execute(subscriber);
    }

    /**
     * Hook for subclasses, called with the confirmed amount before the session-start use case
     * runs.
     */
    protected abstract void applyCashAmount(BigDecimal amount);
}
