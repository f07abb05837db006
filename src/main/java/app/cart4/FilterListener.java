/*
 * View contract that adds a Context accessor to BaseView.
 */
package app.cart4;

import android.content.Context;

import app.mvp.BaseView;

public interface FilterListener extends BaseView {
  Context getContext();
}
