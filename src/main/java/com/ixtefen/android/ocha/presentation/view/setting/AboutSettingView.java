/*
 * Builds the About view in code and wires it up in a fixed order. The constructor registers the
 * view with its own change notifier. onFinishInflate then inflates the layout once and fires that
 * notifier, which runs onViewChanged to bind the base-class fields, attach click and long-click
 * handlers and finally fill the version text. The factory calls onFinishInflate itself, since a
 * view made with new is not inflated from XML.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;


import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutSettingView extends AboutSettingBaseView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    /**
     * Per-instance notifier; only this view is registered on it, so notifyViewChanged reaches just
     * this onViewChanged.
     */
    private final OnViewChangedNotifier presenterBinder = new OnViewChangedNotifier();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.versionText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_text_about_version);
        this.debugSection = (OcSectionView) viewFinder.internalFindViewById(R.id.oc_text_ocha_debug);
        this.debugRow = (OcTitleContentRowView) viewFinder.internalFindViewById(R.id.oc_btn_ocha_debug);
        View findView = viewFinder.internalFindViewById(R.id.oc_btn_ocha_tutorial);
        View findView2 = viewFinder.internalFindViewById(R.id.oc_btn_terms);
        View findView3 = viewFinder.internalFindViewById(R.id.oc_btn_policy);
        View findView4 = viewFinder.internalFindViewById(R.id.oc_btn_request_account_deletion);
        // Each lookup returns null if the layout lacks that id, so each listener is attached only
        // when its view was found.
        if (findView != null) {
            findView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutSettingView.this.openVideoTutorial();
                }
            });
        }
        if (findView2 != null) {
            findView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutSettingView.this.openTermsOfService();
                }
            });
        }
        if (findView4 != null) {
            findView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutSettingView.this.confirmDeleteAccount();
                }
            });
        }
        if (findView3 != null) {
            findView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutSettingView.this.openPrivacyPolicy();
                }
            });
        }
        if (this.debugRow != null) {
            this.debugRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutSettingView.this.openDebugHome();
                }
            });
        }
        if (this.versionText != null) {
            // A long press on the version text opens the issue report; returning true consumes the
            // press so no click follows it.
            this.versionText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AboutSettingView.this.openReportIssue();
                    return true;
                }
            });
        }
        // Runs last, after versionText and the debug views are assigned, because showVersionInfo
        // writes to them.
        showVersionInfo();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps any later onFinishInflate call from inflating the layout and binding
        // listeners a second time.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_setting_about, this);
            this.presenterBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    public static AboutSettingBaseView createAboutSettingView(Context context) {
        AboutSettingView aboutSettingView = new AboutSettingView(context);
        aboutSettingView.onFinishInflate();
        return aboutSettingView;
    }

    public AboutSettingView(Context context) {
        super(context);
        initPresenter();
    }

    private void initPresenter() {
        // replaceNotifier makes presenterBinder the current notifier and returns the old one, so
        // the register call lands on this view's notifier. The old one is then put back so other
        // views are unaffected.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.presenterBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }
}
