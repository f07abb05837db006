/*
 * Binds the report screen's views and click handlers onto ReportActivity and provides an intent
 * builder that launches it. onCreate registers the activity with its own notifier, restores the
 * previous one and sets the report layout, after which each setContentView variant fires
 * onViewChanged. That method assigns the tab list, action bar, content container, floating button
 * and print button, attaches the back, print and popup handlers, and calls init once those fields
 * are set.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import com.ixtefen.android.ocha.presentation.view.report.view.OcReportActionBar;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportActivity_ extends ReportActivity
    implements HasViews, OnViewChangedListener {

    // @formatter:off
    @Override
    public void onViewChanged( HasViews finder ) {
        recyclerView = (RecyclerView) finder.internalFindViewById( com.ochapos.th.R.id.report_tab_list );
        actionBar = (OcReportActionBar) finder.internalFindViewById( com.ochapos.th.R.id.oc_report_action_bar );
        contentContainer = (FrameLayout) finder.internalFindViewById( com.ochapos.th.R.id.oc_report_detail_view );
        popupButton = (ImageView) finder.internalFindViewById( com.ochapos.th.R.id.oc_floating_button );
        printButton = finder.internalFindViewById( com.ochapos.th.R.id.oc_btn_print );

        @SuppressWarnings( "ConstantConditions" )
        View view = finder.internalFindViewById( com.ochapos.th.R.id.oc_btn_back );
        // A layout without the back id simply gets no close handler.
        if( null != view ) {
            view.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    ReportActivity_.this.closeScreen();
                }
            } );
        }

        // Handlers are attached through the fields just assigned, so a missing print or floating
        // button leaves its field null and its action unbound.
        if( null != printButton ) {
            printButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    ReportActivity_.this.openPrintSummary();
                }
            } );
        }

        if( null != popupButton ) {
            popupButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    ReportActivity_.this.openPopupToggle();
                }
            } );
        }

        // Runs after every binding above; each later setContentView call repeats the lookups,
        // rebinds the handlers and calls init again.
        init();
    }
    // @formatter:on

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<>();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // The registration in inject targets viewInjector only while it is swapped in; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier( viewInjector );
        inject( savedInstanceState );
        super.onCreate( savedInstanceState );
        OnViewChangedNotifier.replaceNotifier( previousInjector );
        // The report layout is set after super.onCreate, and this call is what triggers
        // onViewChanged.
        setContentView( com.ochapos.th.R.layout.ocha_activity_report );
    }

    @Override
    public void setContentView( int layoutResID ) {
        super.setContentView( layoutResID );
        viewInjector.notifyViewChanged( this );
    }

    @Override
    public void setContentView( View view, ViewGroup.LayoutParams params ) {
        super.setContentView( view, params );
        viewInjector.notifyViewChanged( this );
    }

    @Override
    public void setContentView( View view ) {
        super.setContentView( view );
        viewInjector.notifyViewChanged( this );
    }

    private void inject( Bundle bundle ) {
        OnViewChangedNotifier.registerOnViewChangedListener( this );
    }

    public static ReportIntentBuilder builder( Context context ) {
        return new ReportIntentBuilder( context );
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends View> T internalFindViewById( int id ) {
        // A missing id returns null, and a target type that does not match the view fails with
        // ClassCastException at the caller.
        return (T) this.findViewById( id );
    }

    public static class ReportIntentBuilder
        extends LaunchBuilder<ReportIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher( int requestCode ) {
            // Tried in this order: support fragment, framework fragment, Activity context; a
            // non-Activity context falls back to startActivity, which ignores requestCode so no
            // result returns.
            if( this.supportFragment != null ) {
                supportFragment.startActivityForResult( this.intent, requestCode );
            } else if( this.fragment != null ) {
                fragment.startActivityForResult( this.intent, requestCode, extras );
            } else if( this.context instanceof Activity ) {
                ActivityCompat.startActivityForResult( ( (Activity) this.context ), this.intent, requestCode, extras );
            } else {
                this.context.startActivity( this.intent, extras );
            }
            // The returned Launcher wraps the builder's context whichever path started the
            // activity.
            return new Launcher( this.context );
        }

        public ReportIntentBuilder( Context context ) {
            super( context, ReportActivity_.class );
        }
    }
}
