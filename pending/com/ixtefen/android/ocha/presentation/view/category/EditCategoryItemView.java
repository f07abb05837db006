package com.ixtefen.android.ocha.presentation.view.category;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import bk.c_2;

import com.ochapos.th.R;

/**
 * Calls onFinishInflate itself in create so views are inflated and bound even when built from
 * code.
 */
public final class EditCategoryItemView extends CategoryItemView implements bk.a_2, bk.b_2 {
  private boolean initialized_ = false;
  private final c_2 onViewChangedNotifier_ = new c_2();

  public EditCategoryItemView(Context context) {
    super(context);
    init_();
  }

  public static CategoryItemView create(Context context) {
    EditCategoryItemView view = new EditCategoryItemView(context);
    view.onFinishInflate();
    return view;
  }

  private void init_() {
    // Registration is scoped to this instance's notifier and the prior notifier is restored,
    // mirroring the activity setup.
    c_2 previousNotifier = c_2.c(onViewChangedNotifier_);
    c_2.b(this);
    c_2.c(previousNotifier);
  }

  @Override
  public void H3(bk.a_2 hasViews) {
    // get views from the delete item layout
    deleteButton = hasViews.S0(R.id.oc_btn_delete);
    nameInput = (EditText) hasViews.S0(R.id.oc_text_title);

    View button = deleteButton;
    if(button != null){
      button.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          onDeleteClicked();
        }
      });
    }

    // Attached once per bind of views, which the initialized_ guard limits to a single time per
    // instance.
    attachTextWatcher();

  }

  @Override
  public void onFinishInflate() {
    // Guard keeps the layout from being inflated twice if onFinishInflate is called again.
    if (!initialized_) {
      initialized_ = true;
      View.inflate(getContext(), R.layout.ocha_item_delete, this);
      onViewChangedNotifier_.a(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T S0(int id) {
    return findViewById(id);
  }
}
