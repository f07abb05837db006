/*
 * Checks the tax invoice form's customer name, tax id and address, and shows the first rule that
 * fails in a message dialog; nothing happens when every check passes.
 */
package com.ixtefen.android.ocha.presentation.view.now.vat;

import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ochapos.th.R;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class NowVATActivity extends BasePresenterActivity<BasePresenter> implements BaseView {

  OcTitleEditRowView nameInput;

  OcTitleEditRowView addressInput;

  OcTitleEditRowView taxIdInput;

  void init() {
  }

  /**
   * Tests the rules in a fixed order: name, then tax id, then address. It returns only the first
   * failure, or an empty string when all pass. For example, a 101-character name yields the
   * long-name message with 100 filled in, even when the address is also empty.
   */
  private String getValidationError() {
    if (nameInput.getContent().isEmpty()) {
      return getString(R.string.oc_tax_invoice_missing_name);
    }
    if (nameInput.getContent().length() > 100) {
      return String.format(getString(R.string.oc_tax_invoice_long_name), 100);
    }
    if (taxIdInput.getContent().isEmpty()) {
      return getString(R.string.oc_tax_invoice_missing_tax_id);
    }
    // a tax id must be either 10 or 13 characters long
    if (!(taxIdInput.getContent().length() == 10 || taxIdInput.getContent().length() == 13)) {
      return getString(R.string.oc_tax_invoice_invalid_tax_id_tip);
    }
    if (addressInput.getContent().isEmpty()) {
      return getString(R.string.oc_tax_invoice_missing_address);
    }
    if (addressInput.getContent().length() > 180) {
      return String.format(getString(R.string.oc_tax_invoice_long_address), 180);
    }
    return "";
  }

  void showValidationError() {
    String error = getValidationError();
    if (!StringUtils.isNullOrEmpty(error)) {
      DialogHelper2.showMessageDialog(this, error);
    }
  }
}
