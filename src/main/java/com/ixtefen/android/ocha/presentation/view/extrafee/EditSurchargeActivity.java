/*
 * Lets the user create or edit a percentage surcharge. EditSurchargeActivity_ reads the intent
 * extras, binds the view fields and then calls init, which attaches a MemberEditPresenter, wires
 * the name watcher and the action bar, and asks the presenter to load the surcharge when an id was
 * passed. The presenter answers through showItems, setInProgress and onSurchargeSaved;
 * onSurchargeSaved hands the id back as the activity result and closes the screen. The surcharge
 * field holds the loaded or newly built value and is shared by save, delete and the enable check
 * in updateSaveState. Delete does not remove anything: it saves the same object with enabled set
 * to false.
 */
package com.ixtefen.android.ocha.presentation.view.extrafee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import app.value.NamedDecimalValue;

import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.math.BigDecimal;

import app.mvp.BasePresenter;
import memberedit.MemberEditPresenter;
import memberedit.MemberEditView;

public class EditSurchargeActivity extends EditTextHelperActivity implements MemberEditView {

  // Filled from the intent extras by the generated subclass.
  String surchargeId;

  /**
   * When true, onCreate stops dimming the window behind, init swaps the nav icon, and finish
   * slides the screen out to the right.
   */
  boolean isSecondary = false;

  /**
   * Passed to saveSurcharge only by the save action; the delete path always passes false.
   */
  boolean isAddedFromLibraryPanel = false;

  // Bound by the generated subclass once the layout is set.
  OcActionBar actionBar;
  OcTextView surchargeValueText;
  OcTitleEditRowView nameInput;
  OcPercentageEditText percentageInput;
  OcTextView deleteButton;

  /**
   * Shown or hidden by setInProgress as the presenter starts and ends work.
   */
  View loadingView;

  OcTextView hintText;

  private MemberEditPresenter presenter;

  /**
   * Null until showItems delivers a surcharge or the first save builds one. Null means create
   * mode, and updateSaveState then treats any valid input as a change.
   */
  private NamedDecimalValue surcharge;

  /**
   * Enables save only when the trimmed name is not empty, any typed percentage is not zero, and
   * the name or value differs from the loaded surcharge. Example: with "Service" at 10 loaded,
   * retyping "10" keeps save disabled, while changing it to "12" enables it.
   */
  private void updateSaveState() {
    final String name = nameInput.getContent().trim();
    if (TextUtils.isEmpty(name)) {
      actionBar.setActionRightEnabled(false);
      return;
    }

    final boolean isNewName = surcharge == null || !name.equals(surcharge.name);

    final String percentStr = percentageInput.getText().toString().trim();
    // Empty text passes this check. Non-empty text whose percentage is zero, such as "0" or
    // "0.00", disables save.
    if (percentStr.length() > 0 && percentageInput.getPercentage().compareTo(BigDecimal.ZERO) == 0) {
      actionBar.setActionRightEnabled(false);
      return;
    }

    // compareTo ignores scale, so 10 and 10.00 count as the same value.
    final boolean valueChanged = surcharge != null && percentageInput.getPercentage().compareTo(surcharge.value) != 0;

    actionBar.setActionRightEnabled(surcharge == null || valueChanged || isNewName);
  }

  @Override
  public void showItems(NamedDecimalValue surcharge) {
    // A null result is ignored and the form keeps its current content.
    if (surcharge != null) {
      this.surcharge = surcharge;
      nameInput.setContent(surcharge.name);
      // A zero value clears the field so the "0%" hint set in init shows instead of a literal
      // zero.
      if (surcharge.value.compareTo(BigDecimal.ZERO) != 0) {
        percentageInput.setPercentage(surcharge.value);
      } else {
        percentageInput.setText("");
      }
    }
  }

  /**
   * Copies the raw field text plus a percent sign into the value label, so "7.5" shows as "7.5%",
   * then rechecks save. EditSurchargeActivity_ calls this after every change to the percentage
   * text.
   */
  void updatePercentageLabel() {
    String newValue = percentageInput.getText() + "%";
    surchargeValueText.setText(newValue);
    updateSaveState();
  }

  @Override
  public void finish() {
    super.finish();
    // The transition override is placed right after super.finish so that it applies to this
    // closing animation.
    if (isSecondary) {
      overridePendingTransition(0, R.anim.oc_slide_out_right);
    }
  }

  /**
   * Runs after the views are bound. Without a navigation controller it returns at once, so
   * presenter stays null and nothing below is wired.
   */
  void init() {
    if (getNavigationController() == null) {
      return;
    }

    presenter = new MemberEditPresenter(this);
    getNavigationController().attachPresenter(presenter);

    percentageInput.setHint("0%");
    percentageInput.setLongClickable(false);

    surchargeValueText.setText("%");

    nameInput.getContentView().setImeOptions(EditorInfo.IME_ACTION_DONE);
    nameInput.setMaxInputLength(128);
    nameInput.addTextWatcher(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        updateSaveState();
      }
    });

    // An empty id means create mode: nothing is loaded and delete is hidden. A non-empty id loads
    // the surcharge, which later arrives in showItems.
    if (TextUtils.isEmpty(surchargeId)) {
      actionBar.setTitle(R.string.oc_label_create_surcharge);
      deleteButton.setVisibility(View.GONE);
    } else {
      actionBar.setTitle(R.string.oc_label_edit_surcharge);
      presenter.loadSurcharge(surchargeId);
      deleteButton.setVisibility(View.VISIBLE);
    }

    if (isSecondary) {
      actionBar.setNavIcon(2131231432);
    }

    // Save starts disabled; the name and percentage watchers enable it through updateSaveState
    // once the input is valid.
    actionBar.setActionRightEnabled(false);
    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {

      @Override
      public void onActionClick() {
        // In create mode the object is built on the first save and then reused. The same instance
        // is later passed to saveSurcharge.
        if (surcharge == null) {
          surcharge = new NamedDecimalValue();
        }
        surcharge.name = nameInput.getContent().trim();
        surcharge.value = percentageInput.getPercentage();
        presenter.saveSurcharge(surcharge, isAddedFromLibraryPanel);
      }

      @Override
      public void onNavClick() {
        finish();
      }

    });

  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // EditSurchargeActivity_ reads the extras before it calls this method, so isSecondary already
    // holds the intent's value here.
    if (isSecondary) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public void onSurchargeSaved(String surchargeId) {
    // The new or edited id goes back to the caller under the "SURCHARGE_ID" extra with RESULT_OK.
    Intent data = new Intent();
    data.putExtra("SURCHARGE_ID", surchargeId);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  @Override
  public void setInProgress(boolean inProgress) {
    loadingView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
  }

  /**
   * Asks for confirmation first; on yes, the surcharge is marked disabled and saved through the
   * same presenter call as an edit.
   */
  void confirmDelete() {
    DialogHelper2.showStyledConfirmDialog(EditSurchargeActivity.this, R.string.oc_button_confirm_delete,
        R.string.oc_button_yes, R.string.oc_button_no, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Covers a confirmation that arrives before the load has delivered a surcharge.
            if (surcharge == null) {
              return;
            }
            surcharge.enabled = false;
            presenter.saveSurcharge(surcharge, false);
          }
        }, null);
  }

  @Override
  public Context getContext() {
    return this;
  }

}
