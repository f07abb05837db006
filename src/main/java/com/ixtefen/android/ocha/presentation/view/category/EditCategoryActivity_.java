/*
 * Sets up the category-editing screen through AndroidAnnotations' view notifier. onCreate
 * registers the activity as a listener and creates the adapter, then calls the parent onCreate,
 * then sets the layout. setContentView fires onViewChanged, which looks up the action bar, save
 * button, recycler view and spinner and then calls init. The builder creates the intent that opens
 * this screen.
 */
package com.ixtefen.android.ocha.presentation.view.category;


import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class EditCategoryActivity_ extends EditCategoryActivity
    implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ =
      new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier the current one, so the registration in init_ attaches to it;
    // the previous notifier is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.ocha_activity_edit_category);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The adapter is created before super.onCreate, so it already exists when init runs from
    // onViewChanged.
    adapter= CategoryAdapter_.create(this, null);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies listeners, so onViewChanged, and init with it, runs
    // again whenever the content is replaced.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    actionBar= (OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar);
    button= (Button) hasViews.internalFindViewById(R.id.oc_btn_save);
    recyclerView= (RecyclerView) hasViews.internalFindViewById(R.id.oc_recyclerview_category);
    progressView= hasViews.internalFindViewById(R.id.oc_loading_spinner);
    // init runs only after all four view fields are assigned; a lookup that finds no view leaves
    // its field null.
    init();
  }

  public static EditCategoryActivityBuilder builder(Context context) {
    return new EditCategoryActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static class EditCategoryActivityBuilder extends ActivityIntentBuilder<EditCategoryActivityBuilder>{
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public EditCategoryActivityBuilder(Context context) {
      super(context, EditCategoryActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launches through the support fragment first, then the platform fragment, then the context
      // as an Activity; a non-Activity context falls back to startActivity, which returns no
      // result for requestCode.
      if(supportFragment != null){
        supportFragment.startActivityForResult(intent, requestCode);
      }else if(fragment != null){
        fragment.startActivityForResult(intent, requestCode, lastOptions);
      }else if(context instanceof Activity){
        ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
      }else{
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }

}
