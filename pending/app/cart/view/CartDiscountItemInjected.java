package app.cart.view;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

/**
 * Injected from {@link R.layout#ocha_item_cart_discount}
 *
 */
public final class CartDiscountItemInjected extends CartDiscountItemView implements bk.a_2, bk.b_2 {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called again by the
     * framework.
     */
    private boolean inflated = false;

    private final bk.c_2 injector = new bk.c_2();

    public CartDiscountItemInjected(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Programmatic creation never goes through XML inflation, so onFinishInflate is called by hand
     * to build children and bind fields.
     */
    public static CartDiscountItemView create(Context context) {
        CartDiscountItemInjected view = new CartDiscountItemInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initInjection() {
        // Swaps in this view's injector only for the registration call, then restores the previous
        // one so nesting stays intact.
        bk.c_2 old = bk.c_2.c(injector);
        bk.c_2.b(this);
        bk.c_2.c(old);
    }

    @Override
    public void H3(bk.a_2 finder) {
        titleText = finder.S0(R.id.oc_text_discount_title);
        valueText = finder.S0(R.id.oc_text_discount_value);
        deleteButton = finder.S0(R.id.oc_btn_delete);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            inflate(getContext(), R.layout.ocha_item_cart_discount, this);

            // Field binding must follow inflate, since the looked-up ids exist only after the
            // layout is attached.
            injector.a(this);
        }

        super.onFinishInflate();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T S0(int id) {
        return (T) findViewById(id);
    }
}
