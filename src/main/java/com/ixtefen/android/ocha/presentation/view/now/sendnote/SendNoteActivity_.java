/*
 * Concrete subclass that fills in SendNoteActivity's fields. It reads editable and oldNote from
 * the launching intent's extras, binds the edit field once the layout is set, and then calls init.
 * onCreate makes this activity's notifier current while injecting, so the listener registration
 * lands on it, and then puts the previous notifier back. Only after that does it set the layout,
 * which triggers onViewChanged. The nested builder starts this screen for a result from a support
 * fragment and stores its values under the same keys that readExtras looks up.
 */
package com.ixtefen.android.ocha.presentation.view.now.sendnote;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendNoteActivity_
  extends SendNoteActivity
  implements HasViews, OnViewChangedListener
{
  
  /**
   * Holds this activity as its listener after inject; each setContentView overload fires it, so
   * views are bound again and init runs again.
   */
  private final OnViewChangedNotifier componentHelper = new OnViewChangedNotifier();
  
  private final Map<Class<?>, Object> components = new HashMap<>();
  
  /**
   * savedInstanceState is not read; state comes only from the intent extras.
   */
  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }
  
  /**
   * A key missing from the extras leaves its field at its current value, which is false or null on
   * first creation.
   */
  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("editable")) {
        editable = extras_.getBoolean("editable");
      }
      if (extras_.containsKey("oldNote")) {
        oldNote = extras_.getString("oldNote");
      }
    }
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    
    // Must come before init, which dereferences this field.
    oc_edt_send_note_to_foody = ((EditText) finder.internalFindViewById(R.id.oc_edt_send_note_to_foody));
    init();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener attaches to whichever notifier is current, so componentHelper
    // is made current for inject and the previous notifier is restored afterwards.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(componentHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Called last so the extras are already read when onViewChanged runs init.
    setContentView(R.layout.oc_activity_send_note);
  }
  
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    componentHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras when a new intent replaces the old one, but does not run init again, so
    // the field keeps its current text.
    super.setIntent(newIntent);
    readExtras();
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    componentHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    componentHelper.notifyViewChanged(this);
  }
  
  public static SendNoteActivityBuilder builderForFragment(Fragment fragment) {
    return new SendNoteActivityBuilder(fragment);
  }
  
  @Override
  @SuppressWarnings({
      "TypeParameterUnusedInFormals"
  })
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
  
  public static class SendNoteActivityBuilder
    extends LaunchBuilder<SendNoteActivityBuilder> {
    
    private android.app.Fragment fragment;
    private Fragment supportFragment;
    
    public SendNoteActivityBuilder(Fragment fragment) {
      // The fragment's host activity serves as the context for building the intent.
      super(fragment.getActivity(),SendNoteActivity_.class);
      this.supportFragment = fragment;
    }
    
    @Override
    public Launcher createLauncher(int requestCode) {
      // The support-fragment path is checked first and passes only the intent and request code, so
      // the result is delivered to that fragment; the extras argument is not used on this path.
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent,requestCode);
      } else if (fragment!= null) {
        fragment.startActivityForResult(intent,requestCode, extras);
      } else {
        // Without a fragment, an Activity context starts the screen for a result, while any other
        // context starts it with no result.
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context),intent,requestCode, extras);
        } else {
          context.startActivity(intent, extras);
        }
      }
      return new Launcher(context);
    }
    
    public SendNoteActivityBuilder setEditable(boolean editable) {
      // The key must match the one readExtras checks.
      return super.putBoolean("editable", editable);
    }
    
    public SendNoteActivityBuilder setOldNote(String oldNote) {
      return super.putString("oldNote", oldNote);
    }
  }
}
