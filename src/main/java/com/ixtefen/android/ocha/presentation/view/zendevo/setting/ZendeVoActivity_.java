/*
 * Wires ZendeVoActivity to its image-setting layout and to the results of the screens it starts.
 * onCreate registers for view changes while this instance's notifier is current, then sets the
 * layout. Setting the layout runs onViewChanged, which hooks the left, right and nav buttons and
 * then calls setUpViews. onActivityResult routes request code 1 to onImageCropped and request code
 * 2 to onImageSelected. No extras are read, so IntentBuilder only names the target class.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZendeVoActivity_
    extends ZendeVoActivity
    implements HasViews, OnViewChangedListener {
  private final Map<Class<?>, Object> componentMap = new HashMap<>();

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void injectComponents(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        // The raw result intent is handed over as is, so onImageCropped receives null when no data
        // came back.
        onImageCropped(resultCode, data);
        break;
      case 2:
        final Bundle extras_;
        // An empty Bundle stands in for a missing result, so onImageSelected gets null name and
        // path instead of throwing.
        if (data != null && data.getExtras() != null) {
          extras_ = data.getExtras();
        } else {
          extras_ = new Bundle();
        }
        onImageSelected(resultCode, extras_.getString("IMAGE_NAME"), extras_.getString("IMAGE_FILE_PATH"));
        break;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // Registration happens while viewInjector is current, so this activity listens on its own
    // notifier. The previous notifier is restored after the parent's onCreate.
    OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    injectComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(lastViewInjector);
    setContentView(R.layout.ds_view_image_add_home);
  }

  @Override
  public void setContentView(final int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view, final ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(final View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  public static IntentBuilder newIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  public static class IntentBuilder
      extends LaunchBuilder<IntentBuilder> {
    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    @Override
    public Launcher createLauncher(int requestCode) {
      // Chooses the host in order: support fragment, then platform fragment, then an Activity
      // context that can receive a result. A non-activity context starts the screen without a
      // request code.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode, extras);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
        } else {
          context.startActivity(intent, extras);
        }
      }
      return new Launcher(context);
    }

    public IntentBuilder(Context context) {
      super(context, ZendeVoActivity_.class);
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    View view = viewFinder.internalFindViewById(R.id.oc_btn_action_left);
    View view_2 = viewFinder.internalFindViewById(R.id.oc_btn_action_right);
    View view_3 = viewFinder.internalFindViewById(R.id.oc_btn_nav);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View param_view_onClick) {
          ZendeVoActivity_.this.onEditClicked();
        }
      });
    }
    if (view_2 != null) {
      view_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View param_view_onClick) {
          ZendeVoActivity_.this.onSaveClicked();
        }
      });
    }
    if (view_3 != null) {
      view_3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View param_view_onClick) {
          ZendeVoActivity_.this.onCloseRequested();
        }
      });
    }
    setUpViews();
  }
}
