/*
 * Builds a CartRowView from the ocha_view_table_delete layout and assigns its six child view
 * fields. The constructor registers the row as a listener on its own notifier. create then runs
 * onFinishInflate, which inflates the layout only on its first call and notifies the listener, so
 * onViewChanged looks up each id through internalFindViewById. bind and setSelected use these
 * fields, so they must run after inflation.
 */
package app.cart.view;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injected from {@link R.layout#ocha_view_table_delete}
 *
 */
public final class TableDeleteItemInjected extends CartRowView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    /**
     * Each instance owns its notifier, so view-change notifications reach only this row.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public TableDeleteItemInjected(Context context) {
        super(context);
        initInjection();
    }

    public static CartRowView create(Context context) {
        TableDeleteItemInjected view = new TableDeleteItemInjected(context);
        view.onFinishInflate();
        return view;
    }

    private void initInjection() {
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // titleText also carries the warning triangle drawable set by the parent class.
        titleText = finder.internalFindViewById(R.id.oc_text_name);
        typeText = finder.internalFindViewById(R.id.oc_text_type);
        customerText = finder.internalFindViewById(R.id.oc_text_customer);
        priceText = finder.internalFindViewById(R.id.oc_text_price);
        checkboxImage = finder.internalFindViewById(R.id.oc_checkbox);
        warningIcon = finder.internalFindViewById(R.id.oc_icon_warning);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;

            inflate(getContext(), R.layout.ocha_view_table_delete, this);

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
