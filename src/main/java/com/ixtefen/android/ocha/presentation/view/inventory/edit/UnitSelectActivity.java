/*
 * Shows loaded stock units as radio buttons after a leading none choice and returns the chosen one
 * to the caller. Launch extras set selectedUnit and unitCid before init runs. showItems rebuilds
 * the group, checks the button whose unit clientId matches unitCid, and a listener tracks later
 * choices in selectedUnit. The action button puts the chosen unit's clientId, name and usage
 * values in the result intent and finishes with RESULT_OK.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.bill.presenter.ItemListView;
import app.bill.presenter.UnitListPresenter;
import app.mvp.BasePresenter;
import app.stock.StockUnit;

import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.List;

public class UnitSelectActivity extends EditTextHelperActivity implements ItemListView {
    RadioGroup radioGroup;
    OcActionBar actionBar;
    View loadingSpinner;

    String[] units;

    StockUnit selectedUnit;

    /**
     * The clientId used to find the preselected button; it is compared only while selectedUnit is
     * non-null.
     */
    String unitCid;

    String selectedText;

    private UnitListPresenter presenter;

    void init() {
        if (this.getNavigationController() == null) { return; }
        this.presenter = new UnitListPresenter(this);
        this.getNavigationController().setPresenter(this.presenter);

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
                // With no choice the result is still RESULT_OK, just without the unit extras.
                Intent intent = new Intent();
                if(selectedUnit!=null) {
                    intent.putExtra("bbb", selectedUnit.clientId);
                    intent.putExtra("aaa", selectedUnit.name);
                    intent.putExtra("ccc", selectedUnit.ingredientUsage);
                    intent.putExtra("ddd", selectedUnit.itemUsage);
                }
                setResult(RESULT_OK, intent);
                UnitSelectActivity.this.finish();
            }
        });

        presenter.loadUnits(false); // follows the unit list, so a unit added under manage units shows on return

        loadingHelper = new KeyboardHelper(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    void openManageUnits() {
        ManageUnitActivity_.intent(this).build();
    }

    /**
     * Each call drops all buttons and makes new ones, so the choice carries over only through
     * selectedUnit and unitCid.
     */
    @Override
    public void showItems(final List<? extends StockUnit> itemList) {
        if (itemList != null) {
            radioGroup.removeAllViews();
            boolean hasSelectedItem = false;

            // create none button.
            AppCompatRadioButton none = (AppCompatRadioButton) getLayoutInflater().inflate(R.layout.ocha_select_ingredient_radiobutton, null, false);
            RadioGroup.LayoutParams layoutParamsNone = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.oc_common_input_field_height));
            layoutParamsNone.setMargins(getResources().getDimensionPixelOffset(R.dimen.oc_button_padding), 0, 0, 0);
            none.setLayoutParams(layoutParamsNone);
            none.setText(R.string.oc_label_none);
            // Ids match child indexes: none is id 0 at index 0, and unit i is id i+1 at index i+1,
            // which the checked listener relies on.
            none.setId(0);
            if(selectedUnit == null) {
                none.setChecked(true);
                hasSelectedItem = true;
            }

            radioGroup.addView(none);
            for (int i = 0; i < itemList.size(); i++) {
                AppCompatRadioButton radioButton = (AppCompatRadioButton) getLayoutInflater().inflate(R.layout.ocha_select_ingredient_radiobutton, null, false);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.oc_common_input_field_height));
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.oc_button_padding), 0, 0, 0);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setText(itemList.get(i).name);
                radioButton.setId(i + 1);
                StockUnit unit = itemList.get(i);
                // Replaces the passed-in selectedUnit with the object from this load that has the
                // same clientId, so the result uses the loaded name and usage.
                if (selectedUnit != null && unit.clientId.equals(unitCid)) {
                    radioButton.setChecked(true);
                    selectedUnit = unit;
                    hasSelectedItem = true;
                }
                radioGroup.addView(radioButton);
            }

            // If the preselected unit is not in the loaded list, the selection falls back to none.
            if (!hasSelectedItem) {
                selectedText = null;
                selectedUnit = null;
                none.setChecked(true);//defaults to none
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: with three units, checking id 2 reads child 2 and selects itemList
                // entry 1; id 0, the none button, clears the selection.
                if (checkedId > 0 && checkedId <= itemList.size()) {
                    RadioButton view = (RadioButton) group.getChildAt(checkedId);
                    if(view != null && view.isChecked()) {
                        selectedUnit = itemList.get(checkedId - 1);
                    }
                } else {
                    selectedUnit = null;
                }
            }
        });
    }

    @Override
    public void showLoading(boolean show) {
    }

    @Override
    public void showError(Throwable throwable) {
        DialogHelper2.showError(throwable);
    }

    @Override
    public void showContent() {
        UnitSelectActivity.this.finish();
    }
}
