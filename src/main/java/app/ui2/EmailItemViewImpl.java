/*
 * Concrete EmailItemView that inflates the email row layout into itself and fills the parent's
 * child view fields through the AndroidAnnotations view-change notifier. The constructor registers
 * the view on its own notifier. create then calls onFinishInflate, which inflates the layout and
 * notifies. onViewChanged finds each child and then calls setupListeners, so the listeners attach
 * only after every view they use exists.
 */
package app.ui2;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmailItemViewImpl extends EmailItemView implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier __viewInjector = new OnViewChangedNotifier();
    private boolean inflated;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.deleteButton = viewFinder.internalFindViewById(R.id.oc_btn_delete);
        this.emailText = viewFinder.internalFindViewById(R.id.oc_email);
        this.verifyButton = viewFinder.internalFindViewById(R.id.oc_verify_btn);
        this.dailyReportSwitch = viewFinder.internalFindViewById(R.id.oc_switch_daily_report);
        this.inventoryWarningSwitch = viewFinder.internalFindViewById(R.id.oc_switch_inventory_warning);
        this.drawerEmailHistorySwitch = viewFinder.internalFindViewById(R.id.oc_switch_drawer_email_history);
        // Must follow all six lookups, because setupListeners uses each switch and button
        // directly.
        this.setupListeners();
    }

    public static EmailItemView create(final Context context) {
        final EmailItemViewImpl view = new EmailItemViewImpl(context);
        view.onFinishInflate();

        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a repeat call neither inflates the layout again nor attaches the listeners a
        // second time.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(this.getContext(), R.layout.ocha_item_email, this);

            this.__viewInjector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    public EmailItemViewImpl(final Context context) {
        super(context);
        this.inflated = false;
        this.setupInjection();
    }

    private void setupInjection() {
        // Makes this view's notifier current just for registration, then restores the previous
        // one.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.__viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);

    }
}
