/*
 * An activity subclass that wires its views through an OnViewChangedNotifier and offers an intent
 * builder for launching it. onCreate registers the activity with its own notifier, runs the parent
 * onCreate, then sets the notification layout. Every setContentView override fires the notifier,
 * which calls onViewChanged to hook the back button to finishWithResult and then run init. The
 * builder's startForResult chooses who starts the activity: a support fragment, a platform
 * fragment, the calling Activity, or, for any other Context, a plain start with no result.
 */
package com.ixtefen.android.ocha.presentation.view.notification;


import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class NotificationActivity_ extends NotificationActivity implements HasViews, OnViewChangedListener {
  /**
   * Notifier owned by this activity; onViewChanged runs only when a setContentView override fires
   * it.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> components = new HashMap<>();

    @Override
  public void onViewChanged(HasViews finder) {
    View mView = finder.internalFindViewById(R.id.oc_btn_back);
    // If the layout has no back button, the click hook is skipped instead of failing.
    if(mView != null) {
            mView.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
          finishWithResult();
        }
      });
    }
    // init runs on every notification, so each setContentView call triggers it again.
    init();  }


    @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener attaches to whichever notifier is current, so this one is
    // swapped in around injectExtras and the parent onCreate, and the previous one is restored
    // afterwards.
    OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    injectExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lastInjector);
    setContentView(R.layout.ocha_activity_notification);  }


      @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.notifyViewChanged(this);  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyViewChanged(this);
  }

    @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  private void injectExtras(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

    public static NotificationIntentBuilder builder(Context context) {
    return new NotificationIntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * The helper class used to configure and launch the injected activity.
   */
    public static class NotificationIntentBuilder extends ActivityIntentBuilder<NotificationIntentBuilder> {

      private android.app.Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public NotificationIntentBuilder(Context context) {
      super(context, NotificationActivity_.class);
    }

    @Override
      public PostActivityStarter startForResult(int requestCode) {
      if(supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if(fragment != null) {
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      } else if(context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
      }


  }

}
