package app.itempicker;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

import viewinject.ViewFinder;
import viewinject.ViewInjectable;
import viewinject.ViewInjector;

/**
 * Pick pair view that inflates its layout and binds the views of its base class.
 */
public final class PickPairItemView extends PickPairView implements ViewFinder, ViewInjectable {
    /**
     * Guards against inflating the layout twice, because create calls onFinishInflate directly and
     * the framework may call it again.
     */
    private boolean initialized = false;
    private final ViewInjector injector;

    public PickPairItemView(Context context) {
        super(context);
        injector = new ViewInjector();
        setupInjection();
    }

    /**
     * Creates and initializes a new instance of this {@link android.view.View}.
     * @param context The context to use
     * @return The View
     */
    public static PickPairView create(final Context context) {
        // Built in code rather than from XML, so onFinishInflate is called by hand to inflate the
        // layout and bind the fields.
        PickPairItemView view = new PickPairItemView(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Swaps out a new injector in order to inject the views to ourselves.
     */
    private void setupInjection() {
        // Injects with this view's own injector, then puts the previous global one back so other
        // views are not affected.
        ViewInjector previous = ViewInjector.swap(injector);
        ViewInjector.inject(this);
        ViewInjector.swap(previous);
    }

    /**
     *  Binds the inflated views to the fields of the base view
     */
    @Override
    public void bindViews(ViewFinder viewFinder) {
        // Each id must exist in ocha_item_pick_pair; a missing one leaves its field null and the
        // bind methods will fail on it.
        priceLeft = viewFinder.findView(R.id.oc_text_price_left);
        titleLeft = viewFinder.findView(R.id.oc_text_title_left);
        hintLeft = viewFinder.findView(R.id.oc_price_hint_left);
        priceRight = viewFinder.findView(R.id.oc_text_price_right);
        titleRight = viewFinder.findView(R.id.oc_text_title_right);
        hintRight = viewFinder.findView(R.id.oc_price_hint_right);
        reduceLeft = viewFinder.findView(R.id.oc_btn_item_modifier_reduce_left);
        amountLeft = viewFinder.findView(R.id.oc_text_item_modifier_amount_left);
        addLeft = viewFinder.findView(R.id.oc_btn_item_modifier_add_left);
        reduceRight = viewFinder.findView(R.id.oc_btn_item_modifier_reduce_right);
        amountRight = viewFinder.findView(R.id.oc_text_item_modifier_amount_right);
        addRight = viewFinder.findView(R.id.oc_btn_item_modifier_add_right);
        pickQuantityLeft = viewFinder.findView(R.id.oc_pick_quantity_left);
        pickQuantityRight = viewFinder.findView(R.id.oc_pick_quantity_right);
        pickItemLeft = viewFinder.findView(R.id.oc_pick_item_left);
        pickItemRight = viewFinder.findView(R.id.oc_pick_item_right);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflation must come before injectInto, since the finder looks views up among the
            // inflated children.
            inflate(getContext(), R.layout.ocha_item_pick_pair, this);
            injector.injectInto(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
