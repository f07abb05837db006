/*
 * Binds ReceiptModificationActivity's view fields, wires its click handlers and routes activity
 * results to its handler methods. onCreate registers this object with a private view-change
 * notifier. Each setContentView call then notifies it, and onViewChanged looks up every view,
 * attaches the gallery, remove and format-row clicks, and finally calls init. The order matters,
 * because init and all the handlers read fields that are only set once onViewChanged has run. A
 * nested builder starts the activity, and asks for a result when the caller can receive one.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.intent.LaunchBuilder;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiptModificationActivity_
    extends ReceiptModificationActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * This notifier is current only during super.onCreate. It keeps this object as its listener
     * for later setContentView calls.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private final Map<Class<?> , Object> objectCache = new HashMap<Class<?> , Object>();

    @Override
    public void onViewChanged(HasViews finder) {
        // Views are looked up by id. A missing id gives null, and a view of another type fails the
        // cast.
        actionBar = ((com.ixtefen.android.ocha.presentation.widget.OcActionBar) finder.internalFindViewById(com.ochapos.th.R.id.oc_action_bar));
        logoImage = ((ImageView) finder.internalFindViewById(com.ochapos.th.R.id.oc_image_logo));
        logoText = ((com.ixtefen.android.ocha.commonui.widget.OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_text_logo));
        removeButton = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_btn_remove));
        footerInput = ((com.ixtefen.android.ocha.commonui.widget.OcEditText) finder.internalFindViewById(com.ochapos.th.R.id.oc_edit_footer));
        loadingView = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_loading_spinner));
        receiptFormatRow = ((com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_row_receipt_format));
        showUnitPriceSwitch = ((com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_switch_show_unit_price));
        showSequenceNumberSwitch = ((com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_switch_show_sequence_number));
        showBillTypeSwitch = ((com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_switch_show_bill_type));
        showQueueNumberSwitch = ((com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView) finder.internalFindViewById(com.ochapos.th.R.id.oc_switch_show_queue_number));
        {
            // The gallery row has no field, so it is looked up only to attach openGallery. A click
            // target that is null is skipped.
            View view = finder.internalFindViewById(com.ochapos.th.R.id.oc_row_choose_gallery);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openGallery();
                    }

                }
                );
            }
        }
        {
            View view = removeButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        removeLogo();
                    }

                }
                );
            }
        }
        {
            View view = receiptFormatRow;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openModifierPicker();
                    }

                }
                );
            }
        }
        // init runs last, so the listeners it adds find the views already bound.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // super runs first, so request 1 also reaches
        // ReceiptModificationActivity.onActivityResult, which starts the crop; onPhotoPicked here
        // only logs.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  (1):
                // A missing intent or missing extras become an empty Bundle, so the lookup yields
                // null instead of failing.
                android.os.Bundle extras_ = ((data!= null)&&(data.getExtras() != null))?data.getExtras():new android.os.Bundle();
                onPhotoPicked(resultCode, extras_.getString("IMAGE_FILE_PATH"));
                break;
            case  (2):
                onCropResult(resultCode, data);
                break;
            case  (4097):
                android.os.Bundle extras1_ = ((data!= null)&&(data.getExtras() != null))?data.getExtras():new android.os.Bundle();
                // With no extras getInt returns 0, so an OK result without data selects the
                // same-line layout.
                onModifierPicked(resultCode, extras1_.getInt("SELECTED_OPTION"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swaps in this activity's notifier only around super.onCreate and then restores the
        // previous one, so the registration in injectBindings goes to injector.
        OnViewChangedNotifier previousViewInject = OnViewChangedNotifier.replaceNotifier(injector);
        injectBindings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInject);
        // Setting the layout after onCreate triggers onViewChanged, and through it init.
        setContentView(com.ochapos.th.R.layout.ocha_activity_receipt_modification);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Each setContentView form notifies only after the view tree is set, so the bindings and
        // init run again on every call.
        super.setContentView(layoutResId);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    private void injectBindings(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ReceiptModificationActivity_.ReceiptModificationActivityBuilder builder(Context context) {
        return new ReceiptModificationActivity_.ReceiptModificationActivityBuilder(context);
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int resId) {
        // The cast is unchecked and is resolved to whatever type the caller assigns the result to.
        return ((T)(findViewById(resId)));
    }

    public static class ReceiptModificationActivityBuilder
        extends LaunchBuilder<ReceiptModificationActivity_.ReceiptModificationActivityBuilder>
    {

        private android.app.Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Prefers the support fragment, then the platform fragment, then the context if it is an
         * Activity. Any other context gets a plain start, so no result comes back.
         */
        @Override
        public app.intent.Launcher createLauncher(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new app.intent.Launcher(context);
        }

        public ReceiptModificationActivityBuilder(Context context) {
            super(context, ReceiptModificationActivity_.class);
        }

    }

}
