package com.ixtefen.android.ocha.presentation.view.purchase;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import viewbinding.ViewFinder;
import viewbinding.ViewInjectable;
import viewbinding.ViewInjector;

import com.ochapos.th.R;

public final class SettingOrderPaperLayout extends OrderPaperLayout
    implements ViewFinder, ViewInjectable {

    // @formatter:off
    @Override
    public void bindViews( ViewFinder finder ) {
        // The container must be bound before showOrderPapers can add cards to it.
        orderPaperContainer = (LinearLayout) finder.findView( R.id.oc_layout_new_order );
        updateLanguage();
    }
    // @formatter:on

    private boolean viewInflated = false;
    private final ViewInjector viewInjector = new ViewInjector();

    public SettingOrderPaperLayout( Context context ) {
        super( context );
        inject();
    }

    /**
     * Inflates and binds right away since the view is not built from XML.
     */
    public static OrderPaperLayout builder( Context context ) {
        SettingOrderPaperLayout instance = new SettingOrderPaperLayout( context );
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The injector is current only during injection, then the previous one is restored.
     */
    private void inject() {
        ViewInjector previousInjector = ViewInjector.swapCurrent( viewInjector );
        ViewInjector.injectInto( this );
        ViewInjector.swapCurrent( previousInjector );
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout twice when onFinishInflate runs again.
        if( !viewInflated ) {
            viewInflated = true;
            inflate( getContext(), R.layout.ocha_view_setting_order_paper, this );
            viewInjector.injectViews( this );
        }
        super.onFinishInflate();
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends View> T findView( int id ) {
        return (T) this.findViewById( id );
    }
}
