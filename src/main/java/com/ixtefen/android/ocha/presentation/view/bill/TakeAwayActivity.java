/*
 * Edits the details of a take-away order (name, queue number, note and delivery provider) and
 * returns them as an activity result. init needs a navigation controller. It registers a
 * CartExtraHandler presenter, fills the views from initialName, initialNote and queueNo, wires the
 * action bar and the keyboard observer, and starts the presenter's loads. The view callbacks
 * showCartItems, showEmptyState and setInProgress update the screen, and reload finishes with
 * RESULT_OK and every edited value. The name shows as a text label or an edit field depending on
 * the keyboard.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import address.model.EnumConfig;

import app.cart4.CartSelectionView;
import app.cart4.CartExtraHandler;
import app.dimen.DimenConstants;
import app.mvp.BasePresenter;
import app.report.SessionState;

import com.ixtefen.android.ocha.commonui.helper.CommonDialogBuilder;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHeightObserver;
import com.ixtefen.android.ocha.commonui.widget.AutoLineBreakLayout;
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.List;

public class TakeAwayActivity extends EditTextHelperActivity implements CartSelectionView {

    OcActionBar actionBar;

    View progressView;

    OcTextView nameText;

    OcEditText nameEdit;

    OcTextView queueNoText;

    OcEditText noteEdit;

    OcTextView nowHintText;

    OcTextView resetQueueButton;

    View deliveryTypeSection;

    AutoLineBreakLayout deliveryTypeLayout;

    OcSelectionTextView noDeliveryButton;

    View talraNoButton;

    /**
     * Starting name that init puts in the label and in name; it stays the returned name until
     * something overwrites name.
     */
    String initialName;

    String initialNote;

    /**
     * Current queue number; the reset dialog sets it to 1, and any value above 1 enables the reset
     * button.
     */
    int queueNo;

    /**
     * needSaveBill is returned only on success, while isCharge is returned on both success and
     * cancel.
     */
    boolean needSaveBill;

    boolean isCharge = false;

    private CartExtraHandler presenter;

    private KeyboardHeightObserver keyboardObserver;

    /**
     * Id of the chosen delivery provider, starting at NA; each delivery button's tag holds the id
     * it selects.
     */
    int deliveryProvider = DeliveryProvider.DELIVERY_PROVIDER_NA.id;

    /**
     * Name put in the result; readNameInput and the reset dialog overwrite it, and the
     * keyboard-hidden listener shows it in the label.
     */
    private String name;

    /**
     * Passed to saveMemberInfo and set only by the reset dialog.
     */
    private boolean queueNoChanged;

    /**
     * Last value given to showEmptyState; while it is true, the NOW button is hidden and its hint
     * is never shown.
     */
    private boolean emptyState = false;

    /**
     * Tags the no-delivery button with the NA id, so reading its tag gives a provider id like the
     * loaded buttons, then makes the here word of the hint a clickable span that opens a web page.
     */
    private void setupNowHint() {
        noDeliveryButton.setTag(DeliveryProvider.DELIVERY_PROVIDER_NA.id);
        String hint = String.format(getString(R.string.oc_label_now_delivery_type_hint), getString(R.string.oc_label_here));
        OcClickSpannableBuilder ocClickSpannableBuilder = new OcClickSpannableBuilder(hint);
        ocClickSpannableBuilder.setClickableSpan(getString(R.string.oc_label_here), true, ContextCompat.getColor(this, R.color.oc_new_green),
                ResourcesCompat.getFont(this, R.font.roboto_regular) , new OcClickSpannableBuilder.ClickCallback() {
            @Override
            public void onClick2() {
                WebviewActivity_.intentBuilder(TakeAwayActivity.this).url("https://pos-vendor.example/blog/post/81").start();
            }
        });
        nowHintText.setText(ocClickSpannableBuilder);
        // LinkMovementMethod is needed for taps on the span to reach its callback.
        nowHintText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateDeliverySelection() {
        noDeliveryButton.setSelected(deliveryProvider == DeliveryProvider.DELIVERY_PROVIDER_NA.id);

        // Each child's tag must be the Integer id set in showCartItems, or the cast fails.
        for (int i = 0; i < deliveryTypeLayout.getChildCount(); i++) {
            OcSelectionTextView deliveryButton = (OcSelectionTextView) deliveryTypeLayout.getChildAt(i);
            deliveryButton.setSelected(deliveryProvider == (int)deliveryButton.getTag());
        }
    }

    private void updateResetButton() {
        // For example, queueNo 5 enables reset, while 1 or 0 disables it.
        if (queueNo > 1) {
            resetQueueButton.setEnabled(true);
        } else {
            resetQueueButton.setEnabled(false);
        }
    }

    @Override
    public void showCartItems(List<EnumConfig.EnumValue> items) {
        // Buttons are appended without clearing the layout, so a second call adds another set of
        // buttons.
        deliveryTypeSection.setVisibility(View.VISIBLE);
        for (EnumConfig.EnumValue item : items) {
            // Values marked not visible get no button.
            if(!item.visible){
                continue;
            }
            OcSelectionTextView deliveryButton = new OcSelectionTextView(new ContextThemeWrapper(this, R.style.delivery_type));
            deliveryButton.setPadding(DimenConstants.dp16, 0, DimenConstants.dp16, 0);
            // An English locale uses display; any other locale uses displayLocal.
            deliveryButton.setText(DialogHelper2.isEnglishLocale() ? item.display :  item.displayLocal);
            deliveryButton.setIsStartSelection(true);
            deliveryButton.setSelected(false);
            FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.topMargin = buttonLayoutParams.bottomMargin = DimenConstants.dp5;
            deliveryTypeLayout.addView(deliveryButton, buttonLayoutParams);
            // The NOW button is kept so showEmptyState can hide it later; it stays visible only
            // when the feature is unavailable and the state is not empty.
            if(item.value == DeliveryProvider.DELIVERY_PROVIDER_NOW.id) {
                talraNoButton = deliveryButton;
                if(!CommonHelper.isFeatureUnavailable() || emptyState) {
                    talraNoButton.setVisibility(View.GONE);
                }
            }
            // The tag carries the provider id that onDeliveryProvider and updateDeliverySelection
            // read back.
            deliveryButton.setTag(item.value);
            deliveryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeliveryProvider(v);

                }
            });
        }
        // Marks the button that matches the current deliveryProvider, which is NA unless changed.
        updateDeliverySelection();
    }

    protected void readNameInput() {
        // Empty or whitespace-only input falls back to the hint, which init sets to the ticket
        // code for queueNo.
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            name = nameEdit.getText().toString().trim();
        } else {
            name = nameEdit.getHint().toString();
        }
    }


    @Override
    public void showEmptyState(boolean emptyState) {
        this.emptyState = emptyState;
        // Can only hide the button; a later false value does not show it again.
        if(talraNoButton != null && (!CommonHelper.isFeatureUnavailable() || emptyState)) {
            talraNoButton.setVisibility(View.GONE);
        }
    }

    public void showResetQueueDialog() {
        // The message previews the ticket code for queue number 1 in the current session group.
        new CommonDialogBuilder(this)
                .setMessage(getString(R.string.oc_label_reset_queue_number_confirm_content,
                        CommonHelper.formatTicketCode(SessionState.getGroupId(), 1)))
                .setTitleRes(R.string.oc_label_reset_confirm_title)
                .setNegativeRes(R.string.oc_button_cancel)
                .setPositiveRes(R.string.oc_button_reset_now)
                .setPositiveListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Resetting replaces any custom name with the new ticket code and flags
                        // the change for saveMemberInfo.
                        queueNo = 1;
                        name = CommonHelper.formatTicketCode(SessionState.getGroupId(), queueNo);
                        nameText.setText(name);
                        queueNoText.setText(CommonHelper.formatQueueNumber(TakeAwayActivity.this,
                                queueNo, false));
                        queueNoChanged = true;
                        updateResetButton();
                    }
                })
                .setPositiveColor(R.color.oc_new_green)
                .build()
                .show();
    }

    /**
     * Swaps the label for the edit field with all text selected, so typing replaces it; the
     * keyboard-hidden listener swaps back.
     */
    public void showNameEdit() {
        nameText.setVisibility(View.GONE);
        nameEdit.setVisibility(View.VISIBLE);
        nameEdit.setText(nameText.getText());
        nameEdit.setSelection(0, nameEdit.getText().length());
        nameEdit.requestFocus();
        CommonHelper.showSoftKeyboard(nameEdit);
    }

    public void onDeliveryProvider(View view) {
        deliveryProvider = (int) view.getTag();
        // The hint appears only for NOW when the feature is unavailable and the state is not
        // empty, the same case in which that button is visible.
        if(deliveryProvider == DeliveryProvider.DELIVERY_PROVIDER_NOW.id && CommonHelper.isFeatureUnavailable() && !emptyState) {
            nowHintText.setVisibility(View.VISIBLE);
        } else {
            nowHintText.setVisibility(View.GONE);
        }
        updateDeliverySelection();
    }

    @Override
    public void reload() {
        // name is the last stored value and is not read from the edit field here, while the note
        // is read live.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TAKEAWAY_NAME", name);
        intent.putExtra("EXTRA_TAKEAWAY_QUEUE_NO", queueNo);
        intent.putExtra("EXTRA_TAKEAWAY_NOTE", noteEdit.getText().toString());
        intent.putExtra("EXTRA_NEED_SAVE_BILL", needSaveBill);
        intent.putExtra("EXTRA_IS_CHARGE", isCharge);
        intent.putExtra("EXTRA_DELIVERY_PROVIDER", deliveryProvider);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // A touch inside the focused edit text is not passed on as an outside touch
        boolean isEvent = true;
        if (v instanceof EditText) {
            int[] left_top = {0, 0};
            // Screen coordinates match getRawX and getRawY, which are also screen-relative; for
            // example, an edit field at (100,300) sized 200x50 contains a touch at (150,320).
            v.getLocationOnScreen(left_top);
            int left = left_top[0];
            int top = left_top[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            if (left <= ev.getRawX() && ev.getRawX() <= right &&
                    top <= ev.getRawY() && ev.getRawY() <= bottom) {
                isEvent = false;
            }
        }
        // isEvent is false only for a touch that lands inside the focused EditText.
        return handleTouchEvent(ev, isEvent);
    }

    protected void init() {
        // Without a navigation controller there is no presenter, and the action bar, keyboard
        // observer and loads are left unwired.
        if (getNavigationController() == null)
            return;

        presenter = new CartExtraHandler(this);
        getNavigationController().register(presenter);

        name = initialName;
        nameText.setText(initialName);
        // The hint shows the ticket code for the current queue number and is what readNameInput
        // falls back to.
        nameEdit.setHint(CommonHelper.formatTicketCode(SessionState.getGroupId(), queueNo));
        nameEdit.setMaxInputLength(30);
        queueNoText.setText(CommonHelper.formatQueueNumber(this, queueNo, false));
        noteEdit.setMaxInputLength(100);
        noteEdit.setText(initialNote);


        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                // Cancel still returns isCharge, though none of the edited values are returned.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_IS_CHARGE", isCharge);
                setResult(RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void onActionClick() {
                // Saving goes to the presenter together with whether the queue number was reset.
                presenter.saveMemberInfo(queueNoChanged);
            }
        });

        keyboardObserver = new KeyboardHeightObserver(this);
        keyboardObserver.addListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                // Hiding the keyboard ends editing and shows the stored name, which this listener
                // does not update from the edit field.
                nameEdit.setVisibility(View.GONE);
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(name);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }
        });
        // Narrow screens switch the delivery type layout to another mode
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float width = outMetrics.widthPixels/outMetrics.density;
        // Width is in dp; a 1280 px screen at density 2 gives 640 dp, and (640-200)/5 = 88 is
        // below 200, so mode 3 is set for any width under 1200 dp.
        float twoLineThreshold = (width-200)/5;
        if(twoLineThreshold < 200) {
            deliveryTypeLayout.setMode(3);
        }

        // Runs after queueNo is set so the button reflects it.
        updateResetButton();

        setupNowHint();

        // The loads start after every view is wired, so callbacks such as showCartItems find the
        // layout ready.
        presenter.loadMemberInfo();

        presenter.loadCartMembers();
    }

}
