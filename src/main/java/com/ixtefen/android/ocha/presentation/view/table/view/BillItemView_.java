/*
 * Builds a BillItemView from code: it inflates ocha_item_saved_bill into the card and assigns the
 * view fields through the AndroidAnnotations OnViewChangedNotifier. create is the entry point,
 * because the constructor only registers the listener. Inflation and field binding both happen in
 * onFinishInflate.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillItemView_ extends BillItemView implements HasViews, OnViewChangedListener {

    private boolean injected = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public BillItemView_(Context context) {
        super(context);
        init();
    }

    public static BillItemView create(Context context) {
        BillItemView_ instance = new BillItemView_(context);
        // Called by hand because a view built in code never receives the inflater's
        // onFinishInflate callback; without this call every field stays null and bind would
        // dereference null.
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Makes this instance's notifier the current one only while registering, so the listener
        // is attached to it; the previous notifier is then put back.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each id must exist in ocha_item_saved_bill; a missing id leaves its field null.
        nameText = (OcTextView) finder.internalFindViewById(R.id.oc_text_table_name);
        memberCountText = (OcTextView) finder.internalFindViewById(R.id.oc_text_member_count);
        durationText = (OcTextView) finder.internalFindViewById(R.id.oc_text_bill_duration);
        amountText = (OcTextView) finder.internalFindViewById(R.id.oc_text_bill_amount);
        deleteButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_delete);
        checkOutButton = (OcTextView) finder.internalFindViewById(R.id.oc_text_check_out);
        viewBillButton = (OcTextView) finder.internalFindViewById(R.id.oc_text_view_bill);
        addIcon = finder.internalFindViewById(R.id.oc_iv_add);
        divider1 = finder.internalFindViewById(R.id.oc_divider1);
        divider2 = finder.internalFindViewById(R.id.oc_divider2);
        warningIcon = finder.internalFindViewById(R.id.oc_icon_warning);
        containerLayout = (ConstraintLayout) finder.internalFindViewById(R.id.oc_layout_container);
        qrCodeView = finder.internalFindViewById(R.id.oc_tv_qrcode);
        notificationTipText = (OcTextView) finder.internalFindViewById(R.id.oc_text_notification_tip);
    }

    @Override
    public void onFinishInflate() {
        // The injected flag makes inflation run once, so a repeated onFinishInflate call does not
        // add a second copy of the layout.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_item_saved_bill, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
