/*
 * View contract that exposes a progress toggle and the view's Context.
 */
package com.ixtefen.android.ocha.presentation.view.inventory;

import android.content.Context;

import app.mvp.BaseView;

public interface InventoryView extends BaseView {

  void setInProgress(boolean inProgress);

  Context getContext();
}
