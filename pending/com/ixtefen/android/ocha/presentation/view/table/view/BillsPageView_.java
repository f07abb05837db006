package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

/**
 * Injecting subclass of BillsPageView that inflates the page layout and wires its fields and click
 * handlers.
 */
public final class BillsPageView_ extends BillsPageView implements ViewFinder, ViewInjectable {

    private boolean injected = false;
    private final ViewInjector notifier = new ViewInjector();

    public BillsPageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewInjector previous = ViewInjector.setCurrent(notifier);
        ViewInjector.injectCurrent(this);
        ViewInjector.setCurrent(previous);
    }

    @Override
    public void inject(ViewFinder finder) {
        billsTab = finder.findView(R.id.oc_tab_bill);
        billsRecycler = (RecyclerView) finder.findView(R.id.oc_recyclerview_page);
        tablesLayout = (TablesLayout) finder.findView(R.id.oc_tables_container);
        billListView = (SavedBillView) finder.findView(R.id.oc_view_saved_bills);
        emptyStub = (ViewStub) finder.findView(R.id.oc_layout_empty);
        deleteBillButton = finder.findView(R.id.oc_btn_delete);
        actionButton = (OcTextView) finder.findView(R.id.oc_btn_cancel);
        billsScroll = (ScrollView) finder.findView(R.id.oc_scrollview_container);

        // Each view is optional in the layout. A missing id leaves its field null and its handler
        // unset instead of throwing.
        if (billsTab != null) {
            billsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBillsTabClicked();
                }
            });
        }

        if (deleteBillButton != null) {
            deleteBillButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterEditMode();
                }
            });
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleBack();
                }
            });
        }

        // Runs after every field and listener is set, so initViews can rely on the injected views.
        initViews();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // The layout is inflated only once, guarded by the injected flag. notifier.inject then
            // triggers the inject method above.
            inflate(getContext(), R.layout.ocha_view_bills_page, this);
            notifier.inject(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

}
