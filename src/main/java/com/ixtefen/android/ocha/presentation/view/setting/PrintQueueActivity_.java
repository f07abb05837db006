/*
 * Wraps the print queue activity so its layout is set after the base onCreate and then triggers
 * init. No views are looked up and no click handlers are attached here. Setting content fires the
 * notifier, and onViewChanged only calls init, so any view lookup is left to the base class. The
 * nested builder starts the screen from a support fragment, a platform fragment or a context.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrintQueueActivity_ extends PrintQueueActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier component = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> extras = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This class's notifier is made current only while inject and the base onCreate run, then the
    // previous one is restored.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(component);
        inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Setting the layout fires onViewChanged, so init always runs after the base onCreate has
    // finished.
    setContentView(R.layout.ocha_activity_print_queue);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    component.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    component.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    component.notifyViewChanged(this);
  }

  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // init runs again each time setContentView is called, since each overload fires the notifier.
    init();
  }

  public static PrintQueueActivityBuilder builder(Context context) {
      return new PrintQueueActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static class PrintQueueActivityBuilder extends LaunchBuilder<PrintQueueActivityBuilder> {

      private Fragment fragment;

      private androidx.fragment.app.Fragment supportFragment;

      public PrintQueueActivityBuilder(Context context) {
          super(context, PrintQueueActivity_.class);
      }

      /**
       * A result is delivered only through a fragment or an Activity context; a plain context uses
       * startActivity, and a Launcher wrapping the context is returned either way.
       */
      @Override
      public Launcher createLauncher(int requestCode) {
          if (supportFragment != null) {
              supportFragment.startActivityForResult(intent, requestCode);
          } else if (fragment != null) {
              fragment.startActivityForResult(intent, requestCode, extras);
          } else if (context instanceof Activity) {
              ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
          } else {
              context.startActivity(intent, extras);
          }
          return new Launcher(context);
      }
  }
}
