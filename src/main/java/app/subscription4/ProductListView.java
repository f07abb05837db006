/*
 * Extends SettingBaseView with the two display callbacks that ProductListPresenter fills with the
 * product list and the current plan.
 */
package app.subscription4;

import app.subscription.SubscriptionV2Change;
import app.subscription.SubscriptionV2Data;

import com.ixtefen.android.ocha.presentation.view.setting.SettingBaseView;

import java.util.List;

public interface ProductListView extends SettingBaseView {

    void showProductList(List<SubscriptionV2Change> productList);

    void showCurrentPlan(SubscriptionV2Data currentPlan);
}
