/*
 * Lets the user switch the app between English and one local language. updateLanguageSelection
 * reads the current code from OchaApp and puts the check drawable on the matching row.
 * selectEnglish and selectLocalLanguage change languageCode and call applyLanguage only when the
 * choice actually differs. applyLanguage stores the code in OchaApp, tells the optional listener
 * and restarts the app at the splash screen. The view has no separate save step, so it disables
 * the setting loader and reports neither progress nor pending changes.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.activity.SplashActivity_;
import com.ochapos.th.R;

import app.constant.Constants;
import app.ui2.BooleanCallback;

public class LanguageSettingView extends LinearLayout implements SettingBaseView {


    private SettingLoader loader;
    OcTextView localOption;
    OcTextView englishOption;
    private String languageCode;
    private LanguageChangeListener languageCallback;
    public interface  LanguageChangeListener{
       void onLanguageChanged(String languageCode);
    }

    public LanguageSettingView(Context context) {
        super(context);
    }

    @Override
    public void showError(Throwable error) {
        SettingViewUtils.showError(this,error);
    }

    @Override
    public void onViewShown()
    {
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public void setInProgress(boolean inProgress) {
    }

    @Override
    public void setSettingSaveListener(BooleanCallback listener) {
    }

    @Override
    public void setSettingLoader(SettingLoader loader) {
        this.loader = loader;
        // The loader is turned off because a language pick takes effect at once through
        // applyLanguage, not through a later save.
        loader.setEnabled(false);
    }

    void updateLanguageSelection() {
        languageCode = OchaApp.getInstance().getLanguage();
        // The local row label follows Constants.CODE: 66 gives oc_label_thai, 84 gives
        // oc_label_viet, and any other value keeps the layout's text.
        if (Constants.CODE == 66) {
            localOption.setText(R.string.oc_label_thai);
        }else if(Constants.CODE == 84){
            localOption.setText(R.string.oc_label_viet);
        }
        // Any code other than "th" or "vi", including null, counts as English; for example a
        // stored "en" or "fr" ticks the English row.
        if (!"th".equals(languageCode) && !"vi".equals(languageCode)) {
            englishOption.setSelected(true);
            localOption.setSelected(false);
            englishOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231406, 0);
            localOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            englishOption.setSelected(false);
            localOption.setSelected(true);
            localOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231406, 0);
            englishOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    void selectLocalLanguage() {
        // Nothing happens when a local code is already set; otherwise CODE 66 picks "th" and every
        // other CODE picks "vi".
        if (!"th".equals(languageCode) && !"vi".equals(languageCode)) {
            if (Constants.CODE == 66) {
                languageCode = "th";
            }else{
                languageCode = "vi";
            }
            applyLanguage();
        }
    }

    void selectEnglish() {
        if (!"en".equals(languageCode)) {
            languageCode = "en";
            applyLanguage();
        }
    }

    public void applyLanguage() {
        OchaApp.getInstance().setLanguage(languageCode);
        if (languageCallback != null) {
            languageCallback.onLanguageChanged(languageCode);
        }
        // NEW_TASK with CLEAR_TASK drops the existing activity stack, so the app starts over from
        // the splash screen with no older screens left behind.
        SplashActivity_.createBuilder(getContext())
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    public void setLanguageUpdateCallBack(LanguageChangeListener callback) {
        languageCallback = callback;
    }
}
