/*
 * Shows and edits a take-away bill: the cart's name, queue number and note, plus a row of
 * delivery-provider chips with one selected. init creates a PrintCartPresenter, injects it through
 * the navigation controller, wires the action bar and asks for the cart, session info and table
 * list; the view callbacks then fill the screen. selectedProviderId is shared state: showCart sets
 * it and showItems builds the chips, and each calls updateProviderSelection, so the highlight is
 * right whichever arrives first. Deleting goes through a reason screen whose answer reaches
 * onDeleteReasonResult.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.AutoLineBreakLayout;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.dimen.DimenConstants;

import java.util.List;

import address.model.EnumConfig;
import app.cart4.CartActionView;
import app.cart4.PrintCartPresenter;

public class EditTakeAwayBillActivity extends EditTextHelperActivity implements CartActionView {

    OcActionBar actionBar;
    OcEditText noteInput;
    View loadingSpinner;
    OcTextView takeAwayText;
    OcTextView queueNumberText;
    String cartId;
    View deliveryLayout;
    OcSelectionTextView collectSelection;
    AutoLineBreakLayout providerContainer;
    View nowView;
    /**
     * Set by setSubmitting and read again in showItems, so the now-provider chip is hidden whether
     * the chip is created before or after the flag changes.
     */
    boolean nowProviderHidden = false;

    /**
     * Starts at the no-provider value, which leaves the customer-collect option selected until a
     * cart arrives.
     */
    int selectedProviderId = DeliveryProvider.DELIVERY_PROVIDER_NA.id;
    private PrintCartPresenter printCartPresenter;

    @Override
    public void reload() {
        // Reloading this screen means closing it rather than querying again.
        finish();
    }
    @Override
    public void setSubmitting(boolean isSubmitting) {
        nowProviderHidden = isSubmitting;
        if (nowView != null) {
            // Hides the chip when the feature check returns false or a submit is under way.
            // Nothing here makes the chip visible again.
            if (!CommonHelper.isFeatureUnavailable() || nowProviderHidden) {
                nowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setInProgress(boolean isInProgress) {
        loadingSpinner.setVisibility(isInProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishActivity(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCart(Cart cart) {
        actionBar.setTitle(cart.name);
        noteInput.setText(cart.note);
        takeAwayText.setText(cart.name);
        queueNumberText.setText(CommonHelper.formatQueueNumber(this, cart.getQueueNumber(), false));

        selectedProviderId = cart.provider;
        updateProviderSelection();
    }

    @Override
    public void showItems(List<EnumConfig.EnumValue> enumValues) {
        deliveryLayout.setVisibility(View.VISIBLE);
        // Each call appends new chips without clearing the container. Values with visible false
        // get no chip, so a cart whose provider is not visible ends up with no chip selected.
        for (EnumConfig.EnumValue enumValue : enumValues) {
            if (!enumValue.visible) {
                continue;
            }
            OcSelectionTextView textView = new OcSelectionTextView(new ContextThemeWrapper(this, R.style.delivery_type));
            textView.setPadding(DimenConstants.dp16, 0, DimenConstants.dp16, 0);
            textView.setText(DialogHelper2.isEnglishLocale()?enumValue.display:enumValue.displayLocal);
            textView.setIsStartSelection(true);
            textView.setSelected(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = params.topMargin = DimenConstants.dp5;
            providerContainer.addView(textView, params);
            if (enumValue.value == DeliveryProvider.DELIVERY_PROVIDER_NOW.id) {
                nowView = textView;
                if (!CommonHelper.isFeatureUnavailable() || nowProviderHidden) {
                    nowView.setVisibility(View.GONE);
                }
            }
            // The tag carries the provider id that updateProviderSelection compares with
            // selectedProviderId.
            textView.setTag(enumValue.value);
        }
        updateProviderSelection();
    }

    private void updateProviderSelection() {
        collectSelection.setSelected(selectedProviderId == DeliveryProvider.DELIVERY_PROVIDER_NA.id);
        // Every child is cast to OcSelectionTextView and its tag unboxed to int, so each child
        // must carry an Integer tag as showItems sets. Example: a selectedProviderId equal to the
        // NOW id selects only that chip and deselects collectSelection.
        for (int i = 0; i < providerContainer.getChildCount(); i++) {
            View child = providerContainer.getChildAt(i);
            OcSelectionTextView textView = (OcSelectionTextView) child;
            child.setSelected(selectedProviderId == (Integer) textView.getTag());
        }
    }

    public void btnViewBill() {
        printCartPresenter.saveCart();
    }

    public void openDeleteReason() {
        // Request code 100 is the one the subclass's onActivityResult hands to
        // onDeleteReasonResult.
        DeleteReasonActivity_.intentBuilder(this).withDeleteConfirmation(R.string.oc_button_confirm_delete_bill).startForResult(100);
    }

    void onDeleteReasonResult(int resultCode, String reason) {
        // Deletes only when the reason screen returns RESULT_OK with a non-empty reason; a cancel
        // or a null reason does nothing.
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(reason)) {
            printCartPresenter.deleteCart(this, reason);
        }
    }

    protected void init() {
        // Without a navigation controller the screen stays unwired: no presenter, listeners or
        // loads are set up.
        if(getNavigationController() == null){
            return;
        }
        printCartPresenter = new PrintCartPresenter(this);
        getNavigationController().inject(printCartPresenter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                // Confirm saves the current note text through the presenter, while back just
                // closes without saving.
                printCartPresenter.updateNote(EditTakeAwayBillActivity.this, noteInput.getText().toString());
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });

        //one child is about 200dp
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width is converted from pixels to dp. Example: 1280 px at density 2 gives 640 dp, so
        // avgWidth is (640 - 200) / 5 = 88 and mode 3 is set. Mode 3 is chosen whenever the screen
        // is narrower than 1200 dp.
        float totalWidth = displayMetrics.widthPixels / displayMetrics.density;
        float avgWidth = (totalWidth - (4 * 50)) / 5;
        if (avgWidth < 200) {
            providerContainer.setMode(3);
        }

        printCartPresenter.loadCart(cartId);
        printCartPresenter.loadSessionInfo();
        printCartPresenter.loadTableList();
    }
}
