/*
 * Subclass of ZendeVoSettingView that builds its two image rows in code. create makes the view and
 * triggers the build. Both rows are added, then stored in the parent's fields before
 * bindSwitchListeners runs, so their listeners are attached.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view;

import android.content.Context;

import com.ochapos.th.R;

/**
 * Builds the second-screen settings panel in code: the standby ad row and the bill page ad row,
 * then binds their listeners.
 */
public final class ZendeVoSettingViewFactory extends ZendeVoSettingView {
    /**
     * Set on the first onFinishInflate so the rows are added only once, even if it runs again.
     */
    private boolean alreadyInflated = false;

    public ZendeVoSettingViewFactory(Context context) {
        super(context);
    }

    /**
     * onFinishInflate is called by hand, because no XML inflater calls it for a view made in code.
     */
    public static ZendeVoSettingView create(Context context) {
        ZendeVoSettingViewFactory instance = new ZendeVoSettingViewFactory(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            setOrientation(VERTICAL);
            ChooseImageSwitchView standby = new ChooseImageSwitchView(getContext());
            standby.setTitle(R.string.ds_setting_standby_ad);
            addView(standby);
            ChooseImageSwitchView billPage = new ChooseImageSwitchView(getContext());
            billPage.setTitle(R.string.ds_setting_billpage_ad);
            addView(billPage);
            // The parent's fields are filled only after both rows are added, so
            // bindSwitchListeners sees both.
            chooseImageSwitchStandby = standby;
            chooseImageSwitchViewBillPage = billPage;
            bindSwitchListeners();
        }
        // The parent's onFinishInflate runs on every call, repeated or not.
        super.onFinishInflate();
    }
}
