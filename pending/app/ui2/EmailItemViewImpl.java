package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import bk.ViewFinder;
import bk.ViewInjectable;
import bk.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;

/**
 * Inflates the email row layout, then injects the views and attaches listeners.
 */
public final class EmailItemViewImpl extends EmailItemView implements ViewFinder, ViewInjectable {
    private final ViewInjector __viewInjector = new ViewInjector();
    private boolean inflated;

    @Override
    public <T extends View> T findView(int id) {
        return this.findViewById(id);
    }

    @Override
    public void injectViews(ViewFinder viewFinder) {
        this.deleteButton = (ImageView)viewFinder.findView(R.id.oc_btn_delete);
        this.emailText = (OcTextView)viewFinder.findView(R.id.oc_email);
        this.verifyButton = (OcTextView)viewFinder.findView(R.id.oc_verify_btn);
        this.dailyReportSwitch = (OcTitleSwitchRowView)viewFinder.findView(R.id.oc_switch_daily_report);
        this.inventoryWarningSwitch = (OcTitleSwitchRowView)viewFinder.findView(R.id.oc_switch_inventory_warning);
        this.drawerEmailHistorySwitch = (OcTitleSwitchRowView)viewFinder.findView(R.id.oc_switch_drawer_email_history);
        // Listeners are attached here because only now are the switch and button fields set.
        this.setupListeners();
    }

    /**
     * Inflates eagerly, because the view is built in code.
     */
    public static EmailItemView create(final Context context) {
        final EmailItemViewImpl view = new EmailItemViewImpl(context);
        view.onFinishInflate();

        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and injection happen only once.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(this.getContext(), R.layout.ocha_item_email, this);

            this.__viewInjector.notifyViewsChanged(this);
        }

        super.onFinishInflate();
    }

    public EmailItemViewImpl(final Context context) {
        super(context);
        // Explicit reset, since the field starts false anyway.
        this.inflated = false;
        this.setupInjection();
    }

    /**
     * Installs this injector only while registering, then restores the previous one.
     */
    private void setupInjection() {
        final ViewInjector previousInjector = ViewInjector.replaceCurrent(this.__viewInjector);
        ViewInjector.registerInjectable(this);
        ViewInjector.replaceCurrent(previousInjector);

    }
}
