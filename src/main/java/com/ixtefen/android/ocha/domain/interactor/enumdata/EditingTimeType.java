/*
 * Integer codes 0 to 2 for editing windows, split before and after bill issue time.
 */
package com.ixtefen.android.ocha.domain.interactor.enumdata;

public enum EditingTimeType {
  EDITING_TIME_TYPE_ALL(0),
  EDITING_TIME_TYPE_BEFORE_ISSUE_BILL_TIME(1),
  EDITING_TIME_TYPE_AFTER_ISSUE_BILL_TIME(2),
  ;

  public int id;

  EditingTimeType(int id) {
    this.id = id;
  }
}
