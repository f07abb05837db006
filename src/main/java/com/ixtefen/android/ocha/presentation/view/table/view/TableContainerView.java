/*
 * Frame layout that lets drawable selectors react to a table's state. setTableState stores the
 * state and asks for a drawable-state refresh, and the platform then calls onCreateDrawableState,
 * which adds the one custom attribute matching the state. For example, STATE_OCCUPIED makes
 * state_occupied part of the drawable state, so a selector item keyed on that attribute is the one
 * drawn.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ochapos.th.R;

public class TableContainerView extends FrameLayout {

  public enum TableState {
    STATE_EMPTY,
    STATE_OCCUPIED,
    STATE_DISABLED,
  }

  private static final int[] STATE_OCCUPIED_ATTRS =
      new int[] {R.attr.state_occupied};

  private static final int[] STATE_DISABLED_ATTRS =
      new int[] {R.attr.state_disabled};

  private static final int[] STATE_EMPTY_ATTRS =
      new int[] {R.attr.state_empty};

  /**
   * Null until setTableState is called, and while it is null no custom state is added.
   */
  private TableState tableState;

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Adds one extra custom state matching the current table state.
    if (tableState == null) {
      return super.onCreateDrawableState(extraSpace);
    }
    if (tableState.equals(TableState.STATE_OCCUPIED)) {
      // One extra slot is requested because mergeDrawableStates copies the attribute into the
      // array's free space and needs room for it.
      int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      View.mergeDrawableStates(drawableState, STATE_OCCUPIED_ATTRS);
      return drawableState;
    } else if (tableState.equals(TableState.STATE_DISABLED)) {
      int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      View.mergeDrawableStates(drawableState, STATE_DISABLED_ATTRS);
      return drawableState;
    } else if (tableState.equals(TableState.STATE_EMPTY)) {
      int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      View.mergeDrawableStates(drawableState, STATE_EMPTY_ATTRS);
      return drawableState;
    }
    return super.onCreateDrawableState(extraSpace);

  }

  public void setTableState(TableState state) {
    tableState = state;
    refreshDrawableState();
  }

  public TableContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
