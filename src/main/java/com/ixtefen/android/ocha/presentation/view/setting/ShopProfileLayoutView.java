/*
 * Builds the shop profile screen from a layout resource in code. The constructor registers this
 * object as the listener of its own notifier, and onFinishInflate inflates the layout once and
 * fires that notifier. onViewChanged then looks up each row into the inherited fields, attaches
 * click handlers that forward to the parent's picker and setup methods, and finally calls
 * setupFields. createInstance is the entry point that runs this sequence for a view built without
 * XML.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;


import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopProfileLayoutView extends ShopProfileView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating twice: a second call to onFinishInflate skips inflation and binding
     * and only runs the parent's handler.
     */
    private boolean initialized = false;

    /**
     * Notifier owned by this view; onViewChanged is registered on it in the constructor and fired
     * once, after inflation.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public ShopProfileLayoutView(Context context) {
        super(context);
        initBindings();
    }

    /**
     * Factory method for creating view
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @return The view just created.
     */
    public static ShopProfileView createInstance(Context context) {
        ShopProfileLayoutView result = new ShopProfileLayoutView(context);
        // Called here so the layout is inflated and the fields are bound before the view is
        // returned; a view made with plain new and no such call keeps null rows.
        result.onFinishInflate();
        return result;
    }

    private void initBindings() {
        // The notifier that was current is saved, this view registers while viewBinder is current,
        // and the earlier notifier is put back, so the listener lands only on this view's own
        // notifier.
        OnViewChangedNotifier boundViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(boundViewBinder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflating must come before notifyViewChanged, because onViewChanged looks up
            // children that exist only after this call.
            inflate(getContext(), R.layout.ocha_view_setting_shop_profile, this);
            this.viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        shopCategoryRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_shop_category);
        productCategoryRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_product_category);
        shopNameRow = (OcTitleEditRowView) finder.internalFindViewById(R.id.oc_row_shop_name);
        shopPhoneRow = (OcTitleEditRowView) finder.internalFindViewById(R.id.oc_row_shop_phone);
        ownerSectionHeader = (OcSectionView) finder.internalFindViewById(R.id.oc_owner_section_header);
        ownerNameRow = (OcTitleEditRowView) finder.internalFindViewById(R.id.oc_row_shop_owner);
        ownerMobileRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_shop_owner_mobile);
        addressRow = (android.view.View) finder.internalFindViewById(R.id.oc_row_address);
        emailRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_email);


        // Each listener is attached only when its row exists in the inflated layout; a missing id
        // leaves the field null and the row without a click handler.
        if (shopCategoryRow != null) {
            shopCategoryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ShopProfileLayoutView.this.onShopCategoryClicked();
                }
            });
        }

        if (productCategoryRow != null) {
            productCategoryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ShopProfileLayoutView.this.onProductCategoryClicked();
                }
            });
        }

        if (addressRow != null) {
            addressRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ShopProfileLayoutView.this.openAddressSetup();
                }
            });
        }

        if (emailRow != null) {
            emailRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ShopProfileLayoutView.this.openEmailSetup();
                }
            });
        }

        if (ownerMobileRow != null) {
            ownerMobileRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    ShopProfileLayoutView.this.openOwnerMobileSetup();
                }
            });
        }
        // Runs last because setupFields dereferences ownerSectionHeader, ownerNameRow, shopNameRow
        // and shopPhoneRow, which stay null until the lookups above.
        setupFields();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type decides T; a mismatched id and type
        // fails with ClassCastException at the assignment in onViewChanged.
        return (T) this.findViewById(id);
    }

}
