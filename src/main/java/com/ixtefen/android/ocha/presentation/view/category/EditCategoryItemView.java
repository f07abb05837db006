/*
 * Category row with a delete button. The constructor registers the row with its own notifier.
 * create builds the view and calls onFinishInflate, which inflates ocha_item_delete into the row
 * and fires onViewChanged. onViewChanged assigns nameInput and deleteButton, wires the delete
 * click and attaches the text watcher.
 */
package com.ixtefen.android.ocha.presentation.view.category;

import android.content.Context;
import android.view.View;
import android.widget.EditText;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditCategoryItemView extends CategoryItemView implements HasViews, OnViewChangedListener {
  private boolean initialized_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public EditCategoryItemView(Context context) {
    super(context);
    init_();
  }

  public static CategoryItemView create(Context context) {
    EditCategoryItemView view = new EditCategoryItemView(context);
    // When the view is built in code, this call is what inflates the layout; without it both view
    // fields stay null.
    view.onFinishInflate();
    return view;
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // get views from the delete item layout
    deleteButton = hasViews.internalFindViewById(R.id.oc_btn_delete);
    nameInput = (EditText) hasViews.internalFindViewById(R.id.oc_text_title);

    View button = deleteButton;
    // The click handler is set only when the inflated layout contains the delete button.
    if(button != null){
      button.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          onDeleteClicked();
        }
      });
    }

    attachTextWatcher();

  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second onFinishInflate call from inflating the layout again and adding a
    // second text watcher.
    if (!initialized_) {
      initialized_ = true;
      View.inflate(getContext(), R.layout.ocha_item_delete, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
}
