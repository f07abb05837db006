package app.cart.view;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

/**
 * Injected from {@link R.layout#ocha_view_table_delete}
 *
 */
public final class TableDeleteItemInjected extends CartRowView implements bk.a_2, bk.b_2 {

    /**
     * Prevents a second inflation and rebinding if onFinishInflate runs more than once.
     */
    private boolean inflated = false;

    private final bk.c_2 injector = new bk.c_2();

    public TableDeleteItemInjected(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Creating in code skips XML inflation, so onFinishInflate is invoked directly to inflate the
     * layout and bind the fields.
     */
    public static CartRowView create(Context context) {
        TableDeleteItemInjected view = new TableDeleteItemInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initInjection() {
        // The previous injector is restored after registering this view so an enclosing injection
        // is not disturbed.
        bk.c_2 old = bk.c_2.c(injector);
        bk.c_2.b(this);
        bk.c_2.c(old);
    }

    @Override
    public void H3(bk.a_2 finder) {
        titleText = finder.S0(R.id.oc_text_name);
        typeText = finder.S0(R.id.oc_text_type);
        customerText = finder.S0(R.id.oc_text_customer);
        priceText = finder.S0(R.id.oc_text_price);
        checkboxImage = finder.S0(R.id.oc_checkbox);
        warningIcon = finder.S0(R.id.oc_icon_warning);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            inflate(getContext(), R.layout.ocha_view_table_delete, this);

            // Binding runs after inflate because the child ids only exist once the layout is
            // attached.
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
