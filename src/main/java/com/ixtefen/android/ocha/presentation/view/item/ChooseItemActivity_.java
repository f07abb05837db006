/*
 * Launches and sets up the screen for choosing or editing a cart item, on top of
 * ChooseItemActivity. On create it registers itself with its own view notifier and copies intent
 * extras into the parent's fields, both before the parent's onCreate runs. Each later
 * setContentView fires onViewChanged, which binds views by id, attaches click handlers and then
 * calls init. It also forwards the result of request 21650 to onDeleteReasonResult. The nested
 * IntentBuilder_ writes extras under the same keys that injectExtras_ reads.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class ChooseItemActivity_
    extends ChooseItemActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener, so every setContentView overload below re-runs
     * onViewChanged and therefore init.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedInstances_ = new HashMap<>();

    public ChooseItemActivity_() {
        super();
    }

    /**
     * Must run while onViewChangedNotifier_ is the installed notifier, because the static
     * registration attaches to whichever notifier is current.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each key is read only if present, so missing keys leave the field at its current value and a
     * null bundle changes nothing. A value stored under a key with a different type fails the cast
     * with ClassCastException.
     */
    private void injectExtras_() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("itemId")) {
                this.itemId = bundle.getString("itemId");
            }
            if (bundle.containsKey("cartItemId")) {
                this.cartItemId = bundle.getString("cartItemId");
            }
            if (bundle.containsKey("cartItemMode")) {
                this.mode = ((CartItemMode) bundle.getSerializable("cartItemMode"));
            }
            if (bundle.containsKey("itemWeight")) {
                this.initialWeight = ((BigDecimal) bundle.getSerializable("itemWeight"));
            }
            // The "needTracking" extra is stored in extraFlag.
            if (bundle.containsKey("needTracking")) {
                this.extraFlag = ((Boolean) bundle.getSerializable("needTracking"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier only for the span of init_ and the parent's onCreate,
        // then restores the previous one so the shared static state is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are already injected here, so the parent's onCreate sees itemId, cartItemId,
        // mode, initialWeight and extraFlag.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below still notifies
        // onViewChangedNotifier_, so views are bound and init runs at this point.
        setContentView(R.layout.ocha_activity_choose_item);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies only after the parent has set the content, so the id lookups in onViewChanged
        // find views from the new layout.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // A replacement intent overwrites only the fields whose keys it carries; views are not
        // rebound and init is not re-run.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The return type is inferred at each call site, so a wrong cast for an id fails only when
        // that field is assigned.
        return findViewById(id);
    }

    /**
     * Fields are bound by id; go by the id when changing a binding.
     * Views missing from the layout come back null and get no click listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        priceSection = ((OcSectionView) hasViews.internalFindViewById(R.id.oc_section_price));
        removeButton = ((TextView) hasViews.internalFindViewById(R.id.oc_btn_remove_item));
        notesSection = ((OcSectionView) hasViews.internalFindViewById(R.id.oc_note_quantity_title));
        returnedQuantityEditText = ((OcEditText) hasViews.internalFindViewById(R.id.oc_returned_amount));
        remainingQuantityText = ((TextView) hasViews.internalFindViewById(R.id.oc_returned_quantity_left));
        returnSection = hasViews.internalFindViewById(R.id.oc_return_item_title);
        returnSectionDivider = hasViews.internalFindViewById(R.id.oc_return_item_body);
        discountLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.oc_layout_discount_options));
        notesEditText = ((OcEditText) hasViews.internalFindViewById(R.id.oc_edit_note));
        quantitySubtractButton = hasViews.internalFindViewById(R.id.oc_btn_reduce);
        notesLayout = hasViews.internalFindViewById(R.id.oc_note_quantity_details);
        unitTextView = ((OcTextView) hasViews.internalFindViewById(R.id.oc_text_unit));
        quantityAddButton = hasViews.internalFindViewById(R.id.oc_btn_add);
        quantityEditText = ((OcEditText) hasViews.internalFindViewById(R.id.oc_text_quantity));
        increaseReturnedButton = hasViews.internalFindViewById(R.id.oc_btn_return_add);
        decreaseReturnedButton = hasViews.internalFindViewById(R.id.oc_btn_return_reduce);
        priceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.oc_layout_price_options));
        modifierGroupLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.oc_layout_modifier_options));
        quantityLayout = hasViews.internalFindViewById(R.id.oc_layout_add_reduce);
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        // Each handler calls back into the parent method on the UI thread at click time and
        // captures no state of its own.
        if (quantitySubtractButton != null) {
            quantitySubtractButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseItemActivity_.this.decreaseQuantity();
                }

            });
        }
        if (quantityAddButton != null) {
            quantityAddButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseItemActivity_.this.increaseQuantity();
                }

            });
        }
        // The button bound to oc_btn_return_reduce calls decreaseReturned, and the one bound
        // to oc_btn_return_add calls increaseReturned.
        if (decreaseReturnedButton != null) {
            decreaseReturnedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseItemActivity_.this.decreaseReturned();
                }

            });
        }
        if (increaseReturnedButton != null) {
            increaseReturnedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseItemActivity_.this.increaseReturned();
                }

            });
        }
        // The remove button is matched to removeItem.
        if (removeButton != null) {
            removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseItemActivity_.this.removeItem();
                }

            });
        }
        // Runs last so that init can rely on every field above already being bound and every
        // listener already attached.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled here; results for every other code reach only the
        // parent's handler.
        if (requestCode == 21650) {
            // Null data or missing extras give an empty Bundle, so note becomes null instead of
            // throwing. resultCode is passed on unchanged, including cancellation.
            Bundle bundle = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
            String note = bundle.getString("CART_EDIT_DELETE_REASON");
            onDeleteReasonResult(resultCode, note);
        }
    }

    /**
     * Entry point for callers; chain the extra setters on the returned builder, then start the
     * activity.
     */
    public static ChooseItemActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseItemActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ChooseItemActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseItemActivity_.class);
        }

        /**
         * Launches from the support fragment first, then the platform fragment, then an Activity
         * context. Any other context uses plain startActivity, so requestCode is dropped and no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns this
         * builder for chaining.
         */
        public ChooseItemActivity_.IntentBuilder_ itemId(String itemId) {
            return ((ChooseItemActivity_.IntentBuilder_) super.extra("itemId", itemId));
        }

        public ChooseItemActivity_.IntentBuilder_ cartItemId(String cartItemId) {
            return ((ChooseItemActivity_.IntentBuilder_) super.extra("cartItemId", cartItemId));
        }

        public ChooseItemActivity_.IntentBuilder_ cartItemMode(CartItemMode cartItemMode) {
            return ((ChooseItemActivity_.IntentBuilder_) super.extra("cartItemMode", cartItemMode));
        }

        public ChooseItemActivity_.IntentBuilder_ itemWeight(BigDecimal itemWeight) {
            return ((ChooseItemActivity_.IntentBuilder_) super.extra("itemWeight", itemWeight));
        }

        public ChooseItemActivity_.IntentBuilder_ needTracking(Boolean needTracking) {
            return ((ChooseItemActivity_.IntentBuilder_) super.extra("needTracking", needTracking));
        }

    }

}
