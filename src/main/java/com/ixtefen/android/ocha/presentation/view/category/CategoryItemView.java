/*
 * Row view for editing one Category in a list. bind writes the name into nameInput and shows or
 * hides the delete button. Name edits and delete clicks update the Category stored in the view's
 * R.id.oc_tag_data tag and report it to the CategoryListener along with the row position. The
 * nameInput and deleteButton fields are assigned from outside, so attachTextWatcher must run after
 * nameInput is set.
 */
package com.ixtefen.android.ocha.presentation.view.category;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import menu.category.Category;

public class CategoryItemView extends RelativeLayout implements OcViewWrapper.ItemBinder<Category> {


  EditText nameInput;
  View deleteButton;


  private int position;
  private boolean isLast = false;
  /**
   * True only while bind calls setText, so the watcher does not report that programmatic text
   * change as a user edit.
   */
  private boolean binding = false;
  private CategoryListener listener;

  public CategoryItemView(Context context) {
    super(context);
  }

  @Override public void bind(Category data, int position) {
    this.position = position;
    binding = true;
    nameInput.setText(data.name);
    binding = false;

    // isLast is read only here, so setIsLast must be called before bind to have any effect on the
    // delete button.
    if (isLast || data.expanded) {
      deleteButton.setVisibility(INVISIBLE);
    } else {
      deleteButton.setVisibility(VISIBLE);
    }
  }

  void onDeleteClicked() {
    // Expects the tag to hold this row's Category; the cast fails for any other type, and the next
    // line fails when there is no tag.
    Category category = (Category) getTag(R.id.oc_tag_data);
    category.enabled = false;
    if (listener != null) {
      listener.onCategoryChanged(category, position, true);
    }
  }

  void attachTextWatcher() {
    nameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {

        if (listener != null && !binding) {
          Category category = (Category) getTag(R.id.oc_tag_data);
          // The trimmed text is stored, so typing "Tea " saves "Tea" while the field still shows
          // the trailing space.
          category.name = nameInput.getText().toString().trim();
          listener.onCategoryChanged(category, position, false);
          // keep the cursor after the first typed character
          if (editable.length() == 1) {
            nameInput.setSelection(1);
          }
        }
      }
    });
  }

  public void setCategoryListener(CategoryListener listener) {
    this.listener = listener;
  }

  public void setIsLast(boolean isLast) {
    this.isLast = isLast;
  }

  public interface CategoryListener {

    void onCategoryChanged(Category data, int position, boolean removed);
  }
}
