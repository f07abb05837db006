/*
 * Builds the language setting view. create() constructs the view and then calls onFinishInflate,
 * which inflates the layout once and fires this view's own notifier. The notifier calls
 * onViewChanged, which binds the two option rows, routes their clicks to selectEnglish or
 * selectLocalLanguage, and refreshes the shown selection. The constructor registers the listener
 * before any inflation, because notifyViewChanged only reaches listeners registered on this view's
 * notifier.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LanguageSettingView2 extends LanguageSettingView implements HasViews, OnViewChangedListener {
    /**
     * Keeps onFinishInflate from inflating and binding a second time if it runs more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public LanguageSettingView2(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Use this instead of the bare constructor, because without the onFinishInflate call the
     * children are never inflated and both option fields stay null.
     */
    public static LanguageSettingView create(Context context) {
        LanguageSettingView2 instance = new LanguageSettingView2(context);
        instance.onFinishInflate();
        return instance;
    }

    // Registers this view on its own notifier, then restores the previously active notifier.
    private void setupInjection() {
        OnViewChangedNotifier parentInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(parentInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.englishOption = (OcTextView) finder.internalFindViewById(R.id.oc_text_language_english);
        this.localOption = (OcTextView) finder.internalFindViewById(R.id.oc_text_language_thai);
        // The null checks skip click wiring when the layout lacks an id, instead of failing.
        if (this.englishOption != null) {
            this.englishOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LanguageSettingView2.this.selectEnglish();
                }
            });
        }
        if (this.localOption != null) {
            this.localOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LanguageSettingView2.this.selectLocalLanguage();
                }
            });
        }
        // Runs after both fields are assigned, so the selection update sees the bound views.
        updateLanguageSelection();
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_setting_language, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up children through the HasViews interface by delegating to
        // findViewById.
        return findViewById(id);
    }
}
