/*
 * Inflates the order-paper settings layout into OrderPaperLayout, then hands it the container for
 * product cards and sets its language flag. Construction registers with a private notifier, and
 * onFinishInflate inflates once and fires it.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingOrderPaperLayout extends OrderPaperLayout
    implements HasViews, OnViewChangedListener {

    // @formatter:off
    @Override
    public void onViewChanged( HasViews finder ) {
        // This must run before products arrive, since showOrderPapers writes into this container
        // and reads the language flag when it binds each card.
        orderPaperContainer = (LinearLayout) finder.internalFindViewById( R.id.oc_layout_new_order );
        updateLanguage();
    }
    // @formatter:on

    private boolean viewInflated = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public SettingOrderPaperLayout( Context context ) {
        super( context );
        inject();
    }

    /**
     * Inflation happens here, before the caller can attach the view, so the container is ready
     * when attaching starts the load.
     */
    public static OrderPaperLayout builder( Context context ) {
        SettingOrderPaperLayout instance = new SettingOrderPaperLayout( context );
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier( viewInjector );
        OnViewChangedNotifier.registerOnViewChangedListener( this );
        OnViewChangedNotifier.replaceNotifier( previousInjector );
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating twice when the framework also calls onFinishInflate.
        if( !viewInflated ) {
            viewInflated = true;
            inflate( getContext(), R.layout.ocha_view_setting_order_paper, this );
            viewInjector.notifyViewChanged( this );
        }
        super.onFinishInflate();
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends View> T internalFindViewById( int id ) {
        return (T) this.findViewById( id );
    }
}
