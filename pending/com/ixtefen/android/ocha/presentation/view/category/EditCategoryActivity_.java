package com.ixtefen.android.ocha.presentation.view.category;

import app.intent.d_2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import bk.c_2;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class EditCategoryActivity_ extends EditCategoryActivity
    implements bk.a_2, bk.b_2 {
  private final c_2 onViewChangedNotifier_ =
      new c_2();
  private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and super.onCreate so anything registering
    // during those calls attaches to this activity; the previous one is restored afterwards.
    c_2 previousNotifier = c_2.c(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(previousNotifier);
    // Layout is set after super.onCreate returns; setContentView then fires the view-changed
    // callback, which binds views and calls init.
    setContentView(R.layout.ocha_activity_edit_category);
  }

  private void init_(Bundle savedInstanceState) {
    c_2.b(this);
    // The adapter is created before any view binding, so init can rely on it being non-null.
    adapter= CategoryAdapter_.getInstance_(this, null);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies so view fields are rebound whichever overload a
    // caller uses.
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.a(this);
  }

  @Override
  public void H3(bk.a_2 hasViews) {
    // Runs after the layout is set; views missing from the layout come back null.
    actionBar= (OcActionBar) hasViews.S0(R.id.oc_action_bar);
    saveButton= (Button) hasViews.S0(R.id.oc_btn_save);
    recyclerView= (RecyclerView) hasViews.S0(R.id.oc_recyclerview_category);
    loadingSpinner= hasViews.S0(R.id.oc_loading_spinner);
    // init runs only once all view fields are assigned.
    init();
  }

  public static EditCategoryActivityBuilder builder(Context context) {
    return new EditCategoryActivityBuilder(context);
  }

  @Override
  public <T extends View> T S0(int id) {
    return findViewById(id);
  }

  public static class EditCategoryActivityBuilder extends ak.a_2<EditCategoryActivityBuilder>{
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public EditCategoryActivityBuilder(Context context) {
      super(context, EditCategoryActivity_.class);
    }

    @Override
    public d_2 o(int requestCode) {
      if(supportFragment != null){
        supportFragment.startActivityForResult(b, requestCode);
      }else if(fragment != null){
        fragment.startActivityForResult(b, requestCode, c);
      }else if(a instanceof Activity){
        ActivityCompat.startActivityForResult((Activity)a, b, requestCode, c);
      }else{
        a.startActivity(b, c);
      }
      return new d_2(a);
    }
  }

}
