/*
 * Shows a subscription alert in one of three forms chosen by two integer extras: a reminder view
 * built by SubscriptionRemindView and placed in subscriptionAlertLayout, a warning layout with a
 * grace-period day count, or a blocked layout. init runs once the views are bound. It creates the
 * presenter and the PurchaseHelper, sets up the alert, records what was shown in
 * ExtendAlertStatusStore, and asks the presenter to load subscription info. Button clicks branch
 * on the user's role and restrictionType into the payment web page, the plan screen, a billing
 * purchase query, a status recheck or a logout. The presenter and billing callbacks share the
 * purchasing flag and decide when the screen closes.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.Purchase;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.purchase.AirpayWebviewActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.subscription.SubscriptionPlanActivity_;
import com.ochapos.th.R;

import app.report.IdScrambler;
import app.report.SessionState;
import app.report.StringUtils;
import app.subscription.FreeTrialData;
import app.subscription.ImsDeviceData;
import app.subscription.SubscriptionV2Data;
import address.selection.CompactSetting;
import app.model.version.ServerUrls;
import app.report.TimeUtils;
import billing.PurchaseHelper;
import com.ixtefen.android.ocha.presentation.helper.ExtendAlertStatusStore;
import printer2.DeviceSerialUtil;

import java.util.List;

public class ExtendAlertActivity extends BasePresenterActivity<MainPresenter>
        implements PurchaseHelper.PurchaseListener, MainView {

    View alertLayout;

    OcTextView warningTitle;

    OcTextView dayCount;

    OcTextView dayLabel;

    OcTextView alertDescription;

    OcTextView alertCheck;

    OcTextView alertButton;

    OcTextView alreadyPaidButton;

    View blockedLayout;

    OcTextView blockedTitle;

    OcTextView blockedDescription;

    OcTextView blockedCheck;

    OcTextView blockedButton;

    OcTextView blockedAlreadyPaidButton;

    FrameLayout subscriptionAlertLayout;

    /**
     * Ordinal of SubscriptionAlertType, taken from the intent extra and compared against REMIND,
     * WARNING and BLOCKED by ordinal; init indexes values() with it, so a value outside the enum's
     * range throws there.
     */
    int subscriptionAlertType;

    // 0: shop subscription, 1: device, otherwise: free trial ended
    int restrictionType;

    /**
     * Used in the titles that setupAlertView builds until showSetting replaces it with the real
     * shop name and rewrites the title.
     */
    String shopName = "...";
    /**
     * Set only in the REMIND case; every other alert type uses the warning or blocked layouts
     * instead.
     */
    private SubscriptionAlertView alertView = null;

    private PurchaseHelper purchaseHelper;
    /**
     * Stops a second billing query from starting while one is running; cleared by the purchase
     * callbacks, by onNetworkError and by a back press while loading.
     */
    private boolean purchasing;

    /**
     * Called from onViewChanged after every view field is bound, because setupAlertView writes to
     * those fields.
     */
    protected void init() {
        if (getNavigationController() == null) {
            return;
        }
        loadingView = findViewById(R.id.oc_loading_spinner);
        presenter2 = new MainPresenter(this);
        getNavigationController().inject(presenter2);
        purchaseHelper = new PurchaseHelper(this, this);
        presenter2.checkExtendAlert(restrictionType);

        setupAlertView();
        // The alert is recorded even if setupAlertView has just called finish because no
        // subscription data exists.
        ExtendAlertStatusStore alertStatus = ExtendAlertStatusStore.Companion.get(this);
        alertStatus.setLastAlertType(SubscriptionAlertType.values()[subscriptionAlertType]);
        alertStatus.setLastRestrictionType(restrictionType);
        alertStatus.setLastAlertTimestamp(TimeUtils.currentTimeSeconds());
        presenter2.loadSubscriptionInfo();
    }

    /**
     * Puts the shop name into whichever title is showing. With restriction 0, REMIND with a view
     * only retitles that view, WARNING rewrites warningTitle, and any other case, including REMIND
     * with no view, rewrites blockedTitle. With restriction 2 only the remind view changes, and
     * restriction 1 titles use the device serial and stay as they are.
     */
    @Override
    public void showSetting(CompactSetting compactSetting) {
        if (compactSetting != null && compactSetting.shopProfile != null) {
            shopName = compactSetting.shopProfile.name;
            if (restrictionType == 0) {
                if (subscriptionAlertType == SubscriptionAlertType.REMIND.ordinal()) {
                    if (alertView != null) {
                        alertView.setTitleText(shopName);
                        return;
                    }
                }
                if (subscriptionAlertType == SubscriptionAlertType.WARNING.ordinal()) {
                    warningTitle.setText(CommonHelper.highlightFirstMatch(
                            String.format(getString(R.string.oc_extend_alert_title),
                                    getString(R.string.oc_label_your_account),
                                    shopName),
                            shopName));
                } else {
                    blockedTitle.setText(CommonHelper.highlightFirstMatch(
                            String.format(getString(R.string.oc_extend_blocked_title),
                                    getString(R.string.oc_title_your_account),
                                    shopName, IdScrambler.getScrambledUserId()),
                            shopName));
                }
            } else if (restrictionType == 2) {
                if (subscriptionAlertType == SubscriptionAlertType.REMIND.ordinal()) {
                    if (alertView != null) {
                        alertView.setTitleText(shopName);
                    }
                }
            }
        }
    }

    private void setupAlertView() {
        // If the login response has none of subscription, hardware rental or free trial data,
        // there is nothing to alert about, so the screen closes before it touches any view.
        SubscriptionV2Data subscriptionV2Data = SessionState.getLoginResponse().subscription;
        ImsDeviceData deviceData = SessionState.getLoginResponse().hardwareRental;
        FreeTrialData freeTrialData = SessionState.getLoginResponse().freeTrial;
        if (subscriptionV2Data == null && deviceData == null && freeTrialData == null) {
            finish();
            return;
        }
        if (subscriptionAlertType == SubscriptionAlertType.REMIND.ordinal()) {
            alertView = SubscriptionRemindView.create(this, restrictionType, subscriptionV2Data, deviceData, freeTrialData, shopName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClicked();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrimaryButtonClicked();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Index 1 requires the frame to already hold at least one child. Because a FrameLayout
            // draws later children on top, the view sits above the first child.
            subscriptionAlertLayout.addView(alertView, 1);
        } else {

            // The warning and blocked layouts never show together, since both visibilities follow
            // isBlocked.
            alertLayout.setVisibility(isBlocked() ? View.GONE : View.VISIBLE);
            blockedLayout.setVisibility(isBlocked() ? View.VISIBLE : View.GONE);
            // One builder is shared by alertCheck and blockedCheck. Only the how-to-pay part of
            // the formatted text is clickable, and it opens openHowToPay.
            String str = String.format(getString(R.string.oc_label_if_you_have_extended),
                    getString(R.string.oc_label_already_paid),
                    getString(R.string.oc_label_how_to_pay));
            OcClickSpannableBuilder builder = new OcClickSpannableBuilder(str);
            builder.setClickableSpan(getString(R.string.oc_label_how_to_pay), true,
                            ContextCompat.getColor(this, R.color.oc_new_green),
                            ResourcesCompat
                                    .getFont(this, R.font.roboto_medium),
                            new OcClickSpannableBuilder.ClickCallback() {
                                @Override
                                public void onClick2() {
                                    openHowToPay();
                                }
                            });
            if (subscriptionAlertType == SubscriptionAlertType.WARNING.ordinal()) {
                // Stays 0 when the matching data is missing. Restriction 0 counts down the shop
                // subscription's grace period; any other restriction uses the hardware rental's
                // grace period and the device serial in the title.
                long gracePeriodDay = 0;
                if (restrictionType == 0) {
                    if (subscriptionV2Data != null) {
                        gracePeriodDay = DateTimeUtils.daysUntil(subscriptionV2Data.getGracePeriodEnd());
                    }
                    warningTitle.setText(CommonHelper.highlightFirstMatch(
                            String.format(getString(R.string.oc_extend_alert_title),
                                    getString(R.string.oc_label_your_account),
                                    shopName),
                            shopName));
                } else {
                    if (deviceData != null) {
                        gracePeriodDay = DateTimeUtils.daysUntil(deviceData.getGracePeriodEnd());
                    }
                    warningTitle.setText(CommonHelper.highlightFirstMatch(
                            String.format(getString(R.string.oc_extend_alert_title),
                                    getString(R.string.oc_label_your_device),
                                    DeviceSerialUtil.getSerialNumber()),
                            DeviceSerialUtil.getSerialNumber()));
                }
                dayCount.setText(String.valueOf(gracePeriodDay));
                // For example, 3 days takes the highlight color, while 8 days or more use dark
                // text.
                if (gracePeriodDay <= 7) {
                    dayCount.setTextColor(
                            ContextCompat.getColor(this, R.color.oc_extend_day_color));
                } else {
                    dayCount.setTextColor(
                            ContextCompat.getColor(this, R.color.oc_text_dark));
                }
                // Only exactly 1 uses the singular label, so 0 reads as plural.
                dayLabel.setText(gracePeriodDay == 1 ? getString(R.string.oc_label_alert_day)
                        : getString(R.string.oc_label_alert_days));

                alertCheck.setText(builder);
                // Without LinkMovementMethod the clickable span would not receive taps.
                alertCheck.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Restriction 0 names the shop, 1 names the device serial (both also pass the
                // scrambled user id), and anything else shows the free-trial-ended title in the
                // highlight color.
                if (restrictionType == 0) {
                    blockedTitle.setText(CommonHelper.highlightFirstMatch(
                            String.format(getString(R.string.oc_extend_blocked_title),
                                    getString(R.string.oc_title_your_account),
                                    shopName, IdScrambler.getScrambledUserId()),
                            shopName));
                    blockedTitle.setTextColor(
                            ContextCompat.getColor(this, R.color.oc_text_dark));
                } else if (restrictionType == 1) {
                    blockedTitle.setText(CommonHelper.highlightFirstMatch(
                            String.format(getString(R.string.oc_extend_blocked_title),
                                    getString(R.string.oc_title_your_device),
                                    DeviceSerialUtil.getSerialNumber(), IdScrambler.getScrambledUserId()),
                            DeviceSerialUtil.getSerialNumber()));
                    blockedTitle.setTextColor(
                            ContextCompat.getColor(this, R.color.oc_text_dark));
                } else {
                    blockedTitle.setText(CommonHelper.highlightFirstMatch(getString(R.string.oc_title_free_trial_ended), getString(R.string.oc_title_free_trial_ended)));
                    blockedTitle.setTextColor(
                            ContextCompat.getColor(this, R.color.oc_extend_day_color));
                }

                // Staff who are neither owner nor shop manager get text telling them to wait for a
                // manager. The check text and the secondary button are hidden with INVISIBLE,
                // which keeps their space in the layout.
                if (!SessionState.getUserRole().isOwner() && SessionState.getUserRole() != UserRoleType.SHOP_MANAGER) {
                    blockedDescription.setText(R.string.oc_extend_blocked_des_staff_account);
                    blockedButton.setText(R.string.oc_label_my_manager_extended);
                    blockedCheck.setVisibility(View.INVISIBLE);
                    blockedAlreadyPaidButton.setVisibility(View.INVISIBLE);
                } else {
                    // For an ended free trial the secondary button shows the decline text, and it
                    // leads to onPrimaryButtonClicked, which logs out for this restriction.
                    if (restrictionType == 2) {
                        blockedAlreadyPaidButton.setText(getString(R.string.oc_label_no_next_time));
                        blockedDescription.setText(String.format(getString(R.string.oc_free_trial_ended_block_des), "https://support.example/portal/article/129988?source=1"));
                        blockedCheck.setVisibility(View.INVISIBLE);
                    } else {
                        blockedAlreadyPaidButton.setText(getString(R.string.oc_label_already_paid));
                        blockedDescription.setText(R.string.oc_extend_alert_des);
                        blockedCheck.setText(builder);
                        blockedCheck.setVisibility(View.VISIBLE);
                        blockedCheck.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    blockedAlreadyPaidButton.setVisibility(View.VISIBLE);
                    blockedButton.setText(R.string.oc_label_extend_now);
                }
            }
        }
    }

    /**
     * A non-blocked alert closes with RESULT_OK through onBackPressed. A blocked one cannot be
     * dismissed, so closing it logs out through the presenter.
     */
    void onCloseClicked() {
        if (!isBlocked()) {
            onBackPressed();
        } else {
            presenter2.logout();
        }
    }

    /**
     * Owners and shop managers are sent to payment. Other staff, with restriction 0 or 2, check
     * for existing billing purchases; with restriction 1 they ask the presenter to recheck the
     * subscription status.
     */
    void onActionClicked() {
        if (SessionState.getUserRole().isOwner() || SessionState.getUserRole() == UserRoleType.SHOP_MANAGER) {
            onPayClicked();
        } else {
            if (restrictionType == 0 ||
                    restrictionType == 2) {
                startPurchase();
            } else {
                retryPurchase();
            }
        }
    }

    /**
     * Handles the already-paid buttons and the remind view's primary button: restriction 0 looks
     * for a purchase, 1 rechecks status, and any other value logs out.
     */
    void onPrimaryButtonClicked() {
        if (restrictionType == 0) {
            startPurchase();
        } else if (restrictionType == 1) {
            retryPurchase();
        } else {
            presenter2.logout();
        }
    }

    private void retryPurchase() {
        presenter2.checkSubscriptionStatus();
    }

    /**
     * On a device CommonHelper reports as known, the presenter checks purchase status instead of
     * the billing library. Otherwise a single query is started, and purchasing ignores further
     * taps until a callback clears it.
     */
    private void startPurchase() {
        if (CommonHelper.isKnownDevice()) {
            presenter2.checkPurchaseStatus();
        } else if (!purchasing) {
            showEmpty();
            purchasing = true;
            purchaseHelper.queryPurchases();
        }
    }

    /**
     * A known device opens the payment web page. Otherwise the plan screen starts with request
     * code 4104, whose result comes back through onSubscriptionPlanResult.
     */
    private void onPayClicked() {
        if (CommonHelper.isKnownDevice()) {
            openAirpayWebview();
        } else {
            SubscriptionPlanActivity_.createIntentBuilder(this).createLauncher(4104);
        }
    }

    /**
     * Request code 32 routes the result to onAirpayResult; the page URL carries
     * SessionState.getUserId() as the shop_id query parameter.
     */
    private void openAirpayWebview() {
        AirpayWebviewActivity_.intentBuilder(this)
                .setTitle(getString(R.string.oc_label_extend_plan))
                .setUrl(ServerUrls.HintStrings.extendPlanUrl + "?from=ocha&shop_id=" + SessionState.getUserId())
                .startForResult(32);
    }

    private boolean isBlocked() {
        return subscriptionAlertType == SubscriptionAlertType.BLOCKED.ordinal();
    }

    /**
     * Only RESULT_OK triggers a status recheck; the screen stays open until the presenter reports
     * back.
     */
    void onAirpayResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            presenter2.checkSubscriptionStatus();
        }
    }

    /**
     * A successful plan purchase closes this screen directly, even when it is blocked.
     */
    void onSubscriptionPlanResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * While the loading view is visible, back only hides it and clears purchasing. After that, a
     * blocked alert ignores back, and any other alert closes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            purchasing = false;
        } else if (!isBlocked()) {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Restriction 0 opens the account payment guide; every other restriction opens the device
     * guide.
     */
    private void openHowToPay() {
        if (restrictionType == 0) {
            WebviewActivity_.intentBuilder(this)
                    .title(getString(R.string.oc_title_how_to_pay))
                    .url(ServerUrls.HintStrings.accountHowToPayUrl)
                    .start();
        } else {
            WebviewActivity_.intentBuilder(this)
                    .title(getString(R.string.oc_title_how_to_pay))
                    .url(ServerUrls.HintStrings.deviceHowToPayUrl)
                    .start();
        }
    }

    /**
     * The null check covers init returning early before purchaseHelper was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (purchaseHelper != null) {
            purchaseHelper.release();
        }
    }

    /**
     * Finishes first, then clears the app session and opens the login screen.
     */
    public void onAccountLogout() {
        finish();
        OchaApp.getInstance().logout();
        navigator.navigateToMainLogin(this);
    }

    @Override
    public void onNetworkError() {
        // Clears purchasing so the next tap can start a new query.
        purchasing = false;
        hideProgress();
        DialogHelper2.showToastResWithIcon(R.string.oc_error_network, R.drawable.vector_oc_warning);
    }

    @Override
    public void onProductDetailsError(String str, int i2) {

    }

    @Override
    public void onPurchaseVerified(SubscriptionV2Data subscription, Purchase purchase) {
        // The purchase is acknowledged, and success is reported, only when the returned
        // subscription is active.
        if (subscription.isActive()) {
            purchaseHelper.acknowledge(purchase.getPurchaseToken());
        }
        // Shares the same active flag, so an inactive result shows the no-extension toast and
        // keeps the screen open.
        onExtendResult(subscription.isActive());
    }

    /**
     * Success shows a toast and closes the screen, whatever the alert type. Failure shows a toast
     * and leaves the alert in place.
     */
    public void onExtendResult(boolean isSuccess) {
        if (isSuccess) {
            DialogHelper2.showToastResWithIcon(R.string.oc_label_extend_successfully, R.drawable.vector_oc_tick);
            finish();
        } else {
            DialogHelper2.showToastResWithIcon(R.string.oc_label_no_extension_found, R.drawable.vector_oc_tick);
        }
    }

    @Override
    public void onPurchaseHistory(int status, List<Purchase> purchases) {

    }

    /**
     * A blank or null message falls back to the generic error text.
     */
    @Override
    public void onPurchaseFailed(String message) {
        purchasing = false;
        hideProgress();
        if (StringUtils.isEmpty(message)) {
            DialogHelper2.showToastResWithIcon(R.string.oc_label_something_went_wrong, R.drawable.vector_oc_warning);
        } else {
            DialogHelper2.showToastWithIcon(message, R.drawable.vector_oc_warning);
        }
    }

    /**
     * After a cancelled purchase the presenter still checks purchase status, in case one already
     * exists.
     */
    @Override
    public void onPurchaseCancelled() {
        purchasing = false;
        hideProgress();
        presenter2.checkPurchaseStatus();
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchases) {
        purchasing = false;
        presenter2.sendPurchaseData(purchases);
    }

    /**
     * Same sequence as onAccountLogout: finish, app logout, then the login screen.
     */
    public void onSessionInvalid() {
        finish();
        OchaApp.getInstance().logout();
        navigator.navigateToMainLogin(this);
    }

    /**
     * Shown: the subscription is still not extended, so the alert stays. Not shown: the screen
     * closes, except a block, which only a verified extension (onExtendResult) lifts.
     */
    @Override
    public void showExtendAlert(boolean show) {
        if (!show && !isBlocked()) {
            finish();
        }
    }

    /**
     * Opens the other home screen, then finishes so this alert is not left on the back stack.
     */
    @Override
    public void navigateToDaldedor() {
        navigator.navigateToDaldedorHome(this);
        finish();
    }

    /**
     * Opens the splash screen, then finishes this alert.
     */
    @Override
    public void navigateToSplash() {
        navigator.navigateToSplash(this);
        finish();
    }
}
