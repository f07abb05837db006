/*
 * Two modes, display and edit, carrying no extra data.
 */
package com.ixtefen.android.ocha.domain.interactor.grid.model;

public enum EditMode {
  DISPLAY(),
  EDIT()
}
