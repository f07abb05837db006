/*
 * Inflates the notification screen's layout under the app theme and checks that every id the
 * activity looks up is present. Where the activity casts a view, the check also confirms the view
 * is that type. A renamed id or a swapped widget class in the layout fails here instead of at
 * runtime.
 */
package com.ochapos.th;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates the notification screen and finds the views that NotificationActivity and
 * NotificationActivity_ look up, each of the type they cast it to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void notificationScreenHasTheViewsItsActivityLooksUp() {
        // The application context is wrapped in the app theme so that theme attributes referenced
        // by the layout's widgets resolve during inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.OcAppTheme);
        // With a null parent, the root's own layout params are dropped, which does not matter for
        // id lookups.
        View root = LayoutInflater.from(context).inflate(R.layout.ocha_activity_notification, null);

        // Only presence is checked for these two, since no cast is made on them.
        assertNotNull(root.findViewById(R.id.oc_btn_back));
        assertNotNull(root.findViewById(R.id.indicatorView));
        assertTrue(root.findViewById(R.id.swipeRefresh) instanceof SwipeRefreshLayout);
        assertTrue(root.findViewById(R.id.notificationList) instanceof RecyclerView);
        assertTrue(root.findViewById(R.id.loadMoreProgress) instanceof ProgressBar);
        assertTrue(root.findViewById(R.id.loadingContainer) instanceof FrameLayout);
        assertTrue(root.findViewById(R.id.emptyView) instanceof LinearLayout);
    }
}
