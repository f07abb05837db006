/*
 * Builds a CartDiscountItemView from the ocha_item_cart_discount layout and fills in its title,
 * value and delete-button fields. create constructs the view, whose constructor registers it as a
 * listener on its own notifier. create then calls onFinishInflate, which inflates the layout and
 * has the notifier call onViewChanged, which looks up the child views through
 * internalFindViewById. The fields stay null until that inflation has run, so bind must come after
 * create.
 */
package app.cart.view;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injected from {@link R.layout#ocha_item_cart_discount}
 *
 */
public final class CartDiscountItemInjected extends CartDiscountItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call so the layout is inflated and the fields are bound
     * only once, however many times onFinishInflate runs.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public CartDiscountItemInjected(Context context) {
        super(context);
        initInjection();
    }

    public static CartDiscountItemView create(Context context) {
        CartDiscountItemInjected view = new CartDiscountItemInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initInjection() {
        // Makes this instance's notifier the current one so the registration below lands on it,
        // then puts the previous notifier back so other views are not affected.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleText = finder.internalFindViewById(R.id.oc_text_discount_title);
        valueText = finder.internalFindViewById(R.id.oc_text_discount_value);
        deleteButton = finder.internalFindViewById(R.id.oc_btn_delete);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            inflate(getContext(), R.layout.ocha_item_cart_discount, this);

            injector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
