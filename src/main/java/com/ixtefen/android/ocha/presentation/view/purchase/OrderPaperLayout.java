/*
 * Shows paper-roll products as fixed-size cards and ties their loading to window attachment.
 * Attaching creates a PurchasePresenter once, injects it from the app's host component and starts
 * loading, and the presenter reports back through setInProgress, showOrderPapers and showError.
 * Detaching cancels the presenter's work and sends a view tracking event stamped with the attach
 * time. A subclass fills in the container and the language flag after inflation, so that step must
 * run before products arrive.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui2.PaperItemView;
import app.ui2.PaperItemViewImpl;
import billing.model.Product;
import tracking.TrackingEvent;

import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.Collections;
import java.util.List;

public class OrderPaperLayout extends LinearLayout implements OrderPaperView {

    /**
     * Left null here until SettingOrderPaperLayout assigns it after inflating its layout; before
     * that, a non-empty list given to showOrderPapers would fail.
     */
    LinearLayout orderPaperContainer;

    private PurchasePresenter presenter;
    private ProgressListener progressListener;
    private boolean inProgress;
    private boolean english;
    private long attachedTime;
    private long completedTime;

    public OrderPaperLayout( Context context ) {
        this( context, null, 0 );
    }

    @Override
    public void showOrderPapers( List<Product> products ) {

        // Null or empty input leaves the cards already shown in place rather than clearing them.
        if( products != null && !products.isEmpty() ) {

            // Sorts the caller's list in place by Product's natural order, so the cards appear in
            // that order.
            Collections.sort( products );

            orderPaperContainer.removeAllViews();

            int iconRes;
            for( Product p : products ) {
                PaperItemView view = PaperItemViewImpl.create( getContext() );

                iconRes = R.drawable.oc_paper_roll_label;
                // 80MM is tested before 58MM, so a denomination such as "58MM/80MM" gets the 80 mm
                // icon, and one with neither keeps the label icon.
                if( p.getDenomination() != null ) {
                    if( p.getDenomination().contains( "80MM" ) ) {
                        iconRes = R.drawable.oc_paper_roll_80;
                    } else if( p.getDenomination().contains( "58MM" ) ) {
                        iconRes = R.drawable.oc_paper_roll_58;
                    }
                }

                view.bind( p, english, iconRes );

                float density = getResources().getDisplayMetrics().density;

                // The sizes convert dp to pixels: at density 2.0 a card is 520 by 700 px with a 20
                // px right gap, and the casts drop any fractions.
                LayoutParams params = new LayoutParams( (int) ( 260f * density ), (int) ( 350f * density ) );
                params.setMargins( 0, 0, (int) ( 10f * density ), 0 );

                orderPaperContainer.addView( view );
                view.setLayoutParams( params );
                view.setBackgroundResource( R.drawable.oc_bg_round_corner_panel );
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a host component nothing is injected or loaded, and attachedTime is not stamped
        // here.
        if( OchaApp.getInstance().getHostComponent() == null ) {
            return;
        }

        // The presenter outlives a detach, so reattaching reuses it and loads again.
        if( presenter == null ) {
            presenter = new PurchasePresenter( this );
            OchaApp.getInstance().getHostComponent().inject( presenter );
        }

        presenter.loadPurchases();

        attachedTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if( presenter != null ) {
            presenter.unsubscribe2();
        }

        // Covers an attach that returned early, so the event never carries a zero time.
        if( attachedTime == 0 ) {
            attachedTime = System.currentTimeMillis();
        }
        if( completedTime < attachedTime ) {
            completedTime = attachedTime;
        }

        TrackingEvent event = new TrackingEvent( "view", "ocha_pos_order_paper", null, null, attachedTime );
        OchaApp.getInstance().getTracker().track( event );
    }

    void updateLanguage() {
        if( "en".equals( OchaApp.getInstance().getLanguage() ) ) {
            english = true;
        } else {
            english = false;
        }
    }

    @Override
    public void setInProgress( boolean inProgress ) {
        this.inProgress = inProgress;
        if( progressListener != null ) {
            progressListener.onProgressChanged( inProgress );
        }

        // Only the first end of progress is stamped; later loads keep the earlier completion time.
        if( !inProgress && completedTime == 0 ) {
            completedTime = System.currentTimeMillis();
        }
    }

    public OrderPaperLayout( Context context, @Nullable AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        setOrientation( VERTICAL );
        setBackgroundColor( ContextCompat.getColor( context, R.color.oc_membership_bg ) );
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setPurchaseLoader( ProgressListener loader ) {
        this.progressListener = loader;
    }

    @Override
    public void showError( String error ) {
        DialogHelper2.showMessageDialog( getContext(), error );
    }
}
