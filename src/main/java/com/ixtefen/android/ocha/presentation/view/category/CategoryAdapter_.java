/*
 * Builds a CategoryAdapter through create and hands the given context to the inherited context
 * field that createItemView uses.
 */
package com.ixtefen.android.ocha.presentation.view.category;

import android.content.Context;

public final class CategoryAdapter_ extends CategoryAdapter {
  private Context context2;
  private Object extra;

  private CategoryAdapter_(Context context, Object extra) {
    context2 = context;
    this.extra = extra;
    injectContext();
  }

  public static CategoryAdapter_ create(Context context, Object extra) {
    return new CategoryAdapter_(context, extra);
  }

  private void injectContext() {
    // Runs in the constructor, before any item view is created.
    this.context = context2;
  }
}
