/*
 * Extends AddTableActivity to load its inputs from the launch intent, bind its views and clicks,
 * and provide a builder for starting it. Intent extras are read during onCreate, before the
 * superclass is created, and read again whenever setIntent is called. Setting the layout fires
 * onViewChanged, which assigns every view field, attaches the size and shape click handlers, and
 * finally calls init(), which depends on both the fields and the extras. AddTableIntentBuilder
 * writes extras under the keys that loadIntentExtras reads, and chooses which fragment or activity
 * receives the result.
 */
package com.ixtefen.android.ocha.presentation.view.table;

import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;

import tableinfo.TableData;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddTableActivity_ extends AddTableActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier this activity registers on in bindInjector; each setContentView call fires it, and
     * that runs onViewChanged.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // A lookup returns null for an id that is not in the layout, so the click wiring below
        // checks each view before attaching a listener.
        actionBar = viewFinder
                .internalFindViewById(R.id.oc_action_bar);
        smallSizeLabel = viewFinder
                .internalFindViewById(R.id.oc_text_table_s);
        mediumSizeLabel = viewFinder
                .internalFindViewById(R.id.oc_text_table_m);
        largeSizeLabel = viewFinder
                .internalFindViewById(R.id.oc_text_table_l);
        sizeLabel = viewFinder
                .internalFindViewById(R.id.oc_text_table_size);
        squareShapeIcon = viewFinder
                .internalFindViewById(R.id.oc_image_table_s);
        circleShapeIcon = viewFinder
                .internalFindViewById(R.id.oc_image_table_o);
        rectangleShapeIcon = viewFinder
                .internalFindViewById(R.id.oc_image_table_r);
        tableContainer = viewFinder
                .internalFindViewById(R.id.oc_table_container);
        nameRow = viewFinder
                .internalFindViewById(R.id.oc_edit_area_name);
        bulkAddContainer = viewFinder
                .internalFindViewById(R.id.oc_bulk_add_container);
        startingNoRow = viewFinder
                .internalFindViewById(R.id.oc_starting_no);
        tableCountRow = viewFinder
                .internalFindViewById(R.id.oc_table_count);
        // Each size label and shape icon calls its matching select method, which updates the state
        // and the preview.
        View view7 = smallSizeLabel;
        if (view7 != null) {
            view7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddTableActivity_.this.selectSmallSize();
                }
            }
            );
        }
        View view6 = mediumSizeLabel;
        if (view6 != null) {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddTableActivity_.this.selectMediumSize();
                }
            }
            );
        }
        View view5 = largeSizeLabel;
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddTableActivity_.this.selectLargeSize();
                }
            }
            );
        }
        View view4 = squareShapeIcon;
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddTableActivity_.this.selectSquareShape();
                }
            }
            );
        }
        View view3 = circleShapeIcon;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddTableActivity_.this.selectCircleShape();
                }
            }
            );
        }
        View view2 = rectangleShapeIcon;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddTableActivity_.this.selectRectangleShape();
                }
            }
            );
        }
        // init() comes last because it reads every field assigned above and the extras loaded in
        // bindInjector.
        init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Make this activity's injector current while the superclass is created.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Registering the listener and loading the extras both happen while viewInjector is
        // current and before super.onCreate. That way editTable, defaultName and bulkAdd are set
        // before anything can run init().
        bindInjector(bundle);
        super.onCreate(bundle);
        // Restoring the previous notifier keeps objects that register later off this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout binds the views and runs init().
        setContentView(R.layout.ocha_activity_add_table);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Reloads the extras so the fields follow the replacement intent. The views are not set up
        // again here.
        loadIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    private void bindInjector(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * Only keys that are present overwrite a field, so a missing key leaves the field as it was
     * (null or false on first load). editTable is read with getSerializable and cast to TableData.
     */
    private void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("tableId")) {
                this.tableId = extras.getString("tableId");
            }
            if (extras.containsKey("editTable")) {
                this.editTable = (TableData) extras.getSerializable("editTable");
            }
            if (extras.containsKey("defaultName")) {
                this.defaultName = extras.getString("defaultName");
            }
            if (extras.containsKey("bulkAdd")) {
                this.bulkAdd = extras.getBoolean("bulkAdd");
            }
        }
    }

    public static AddTableIntentBuilder createIntentBuilder(Context context) {
        return new AddTableIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Searches the activity's current content view; the result type is inferred from each
        // assignment in onViewChanged.
        return findViewById(i);
    }

    public static class AddTableIntentBuilder extends LaunchBuilder<AddTableIntentBuilder> {

        private androidx.fragment.app.Fragment supportV4Fragment;
        private Fragment fragment;

        public AddTableIntentBuilder(Context context) {
            super(context, AddTableActivity_.class);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // Starts the screen from a support fragment first, then a platform fragment, then an
            // activity context, so the result returns to whichever started it. A plain context can
            // only start it without a result, so requestCode goes unused on that path.
            if (supportV4Fragment != null) {
                supportV4Fragment.startActivityForResult(intent, requestCode);

            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, extras);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
            } else {
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }

        /**
         * Each setter stores its value under the same key that loadIntentExtras later reads into
         * the matching field.
         */
        public AddTableIntentBuilder setBulkAdd(boolean z) {
            return (AddTableIntentBuilder) super.putBoolean("bulkAdd", z);
        }

        public AddTableIntentBuilder setDefaultName(String str) {
            return (AddTableIntentBuilder) super.putString("defaultName", str);
        }

        public AddTableIntentBuilder setEditTable(TableData table) {
            return (AddTableIntentBuilder) super.putSerializable("editTable", table);
        }
    }

}
