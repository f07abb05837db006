/*
 * View contract for a screen that shows a notification flag pair, a list of bill tabs, an
 * open-bill limit setting and an integer duration limit.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import java.util.List;

import address.selection.FlagPair;
import address.selection.OpenBillSetting;

import app.cart.bill.BillTab;

public interface DurationSettingView extends SettingBaseView {

    void showNotificationState(FlagPair notificationState);

    void showAreas(List<BillTab> areas);

    void showLimit(OpenBillSetting setting);

    void setDurationLimit(int limit);

}
