/*
 * Builds a ready InventorySettingLayout from a layout resource: create inflates the view tree,
 * then each widget is looked up, click handlers are attached and the email list is prepared. The
 * constructor registers this instance with a private OnViewChangedNotifier. onFinishInflate
 * inflates once and fires that notifier, which calls onViewChanged with this view as the finder.
 * Callers should use create, because with a plain constructor every widget field stays null until
 * onFinishInflate runs.
 */
package app.inventory;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;

public final class InventorySettingLayoutBuilder extends InventorySettingLayout
        implements HasViews, OnViewChangedListener {
    /**
     * Stops the layout from being inflated twice if onFinishInflate is called again after create.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public InventorySettingLayoutBuilder(Context context) {
        super(context);
        injectViews();
    }

    public static InventorySettingLayout create(Context context) {
        InventorySettingLayoutBuilder viewGroup = new InventorySettingLayoutBuilder(context);
        viewGroup.onFinishInflate();
        return viewGroup;
    }

    // Registers this view with its own notifier, then restores the previously active one.
    private void injectViews() {
        // replaceNotifier returns the notifier that was current, and putting it back afterwards
        // keeps registrations made elsewhere out of this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(final HasViews viewFinder) {
        // A lookup gives null when the id is not in the inflated layout, which is why the click
        // listeners below are attached only to views that were found.
        this.inventorySwitch = (OcTitleSwitchRowView) viewFinder
                .internalFindViewById(R.id.oc_switch_inventory);
        this.warningEmailSwitch = (OcTitleSwitchRowView) viewFinder
                .internalFindViewById(R.id.oc_switch_warning_email);
        this.emailLayout = viewFinder.internalFindViewById(R.id.oc_layout_email);
        this.emailRecycler = (RecyclerView) viewFinder.internalFindViewById(R.id.oc_recyclerview_email);
        this.setupEmailButton = viewFinder.internalFindViewById(R.id.oc_btn_setup_email);

        {
            View view = this.inventorySwitch;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InventorySettingLayoutBuilder.this.onInventorySwitchClicked();
                    }
                });
            }
        }

        {
            View view = this.warningEmailSwitch;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InventorySettingLayoutBuilder.this.onWarningEmailSwitchClicked();
                    }
                });
            }
        }

        {
            View view = this.setupEmailButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InventorySettingLayoutBuilder.this.onSetupEmailClicked();
                    }
                });
            }
        }


        // Runs last because it configures emailRecycler, which is assigned above.
        setupEmailList();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_inventory_setting,
                    this);
            // Fires onViewChanged only after inflation, so findViewById can reach the inflated
            // children.
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
