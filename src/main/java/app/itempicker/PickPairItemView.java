/*
 * Builds the concrete pair row whose view fields the base class uses. The constructor registers
 * this view with its own notifier. `create` then calls `onFinishInflate`, which inflates the
 * pick-pair layout into this view once and fires that notifier. The notifier calls
 * `onViewChanged`, which fills each base-class field by ID lookup. Build rows through `create`
 * rather than the constructor alone, because until `onFinishInflate` runs every base field is
 * still null.
 */
package app.itempicker;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


/**
 * Pick pair view that inflates its layout and binds the views of its base class.
 */
public final class PickPairItemView extends PickPairView implements HasViews, OnViewChangedListener {
    /**
     * Makes inflation and field binding happen at most once, even if `onFinishInflate` is reached
     * again after `create` has already called it.
     */
    private boolean initialized = false;
    /**
     * Holds this view as its only listener, so calling `notifyViewChanged` on it runs
     * `onViewChanged` for this instance alone.
     */
    private final OnViewChangedNotifier injector;

    public PickPairItemView(Context context) {
        super(context);
        injector = new OnViewChangedNotifier();
        setupInjection();
    }

    /**
     * Creates and initializes a new instance of this {@link android.view.View}.
     * @param context The context to use
     * @return The View
     */
    public static PickPairView create(final Context context) {
        PickPairItemView view = new PickPairItemView(context);
        // The view is built in code, not inflated from XML, so this manual call is what inflates
        // the children and binds the fields; skipping it leaves them null for the bind and select
        // calls.
        view.onFinishInflate();
        return view;
    }

    /**
     * Swaps out a new injector in order to inject the views to ourselves.
     */
    private void setupInjection() {
        // Registration attaches to whichever notifier is current, so this instance's injector is
        // swapped in just for the register call and the previous notifier is put back afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    /**
     *  Binds the inflated views to the fields of the base view
     */
    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each lookup is `findViewById` on this view's inflated children; an ID missing from the
        // layout leaves its field null.
        priceLeft = viewFinder.internalFindViewById(R.id.oc_text_price_left);
        titleLeft = viewFinder.internalFindViewById(R.id.oc_text_title_left);
        hintLeft = viewFinder.internalFindViewById(R.id.oc_price_hint_left);
        priceRight = viewFinder.internalFindViewById(R.id.oc_text_price_right);
        titleRight = viewFinder.internalFindViewById(R.id.oc_text_title_right);
        hintRight = viewFinder.internalFindViewById(R.id.oc_price_hint_right);
        reduceLeft = viewFinder.internalFindViewById(R.id.oc_btn_item_modifier_reduce_left);
        amountLeft = viewFinder.internalFindViewById(R.id.oc_text_item_modifier_amount_left);
        addLeft = viewFinder.internalFindViewById(R.id.oc_btn_item_modifier_add_left);
        reduceRight = viewFinder.internalFindViewById(R.id.oc_btn_item_modifier_reduce_right);
        amountRight = viewFinder.internalFindViewById(R.id.oc_text_item_modifier_amount_right);
        addRight = viewFinder.internalFindViewById(R.id.oc_btn_item_modifier_add_right);
        pickQuantityLeft = viewFinder.internalFindViewById(R.id.oc_pick_quantity_left);
        pickQuantityRight = viewFinder.internalFindViewById(R.id.oc_pick_quantity_right);
        pickItemLeft = viewFinder.internalFindViewById(R.id.oc_pick_item_left);
        pickItemRight = viewFinder.internalFindViewById(R.id.oc_pick_item_right);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Attaches the layout's views as children of this `RelativeLayout` before the fields
            // are bound from them.
            inflate(getContext(), R.layout.ocha_item_pick_pair, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
