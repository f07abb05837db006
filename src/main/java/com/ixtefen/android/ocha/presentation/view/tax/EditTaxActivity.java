/*
 * Creates or edits a tax. An empty taxClientId means a new tax. init builds the presenter and asks
 * it to load all taxes, and showTaxes then fills the type options and, when editing, the fields
 * from the matching tax. The tax type, price type, percentage and applicable items are chosen in
 * list-picker screens started for results; the onXPicked methods write those choices back into the
 * rows and fields. saveTax copies editingTax, applies the form values, reconciles VAT item links
 * against selectedItemIds and passes the result to the presenter. Delete saves the same tax with
 * enabled set to false.
 */
package com.ixtefen.android.ocha.presentation.view.tax;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.common.Logger2;
import app.mvp.BasePresenter;
import app.tax.presenter.TaxListPresenter;
import app.tax.presenter.TaxView;
import app.tax2.TaxHelper;

import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.menu.AddToMenuActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ochapos.th.R;

import tax.model.ItemTax;
import tax.model.Tax;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public class EditTaxActivity extends EditTextHelperActivity implements TaxView {
  /**
   * Item client ids that this tax should apply to. They start as the active links of the edited
   * VAT tax and are replaced by the item picker's result.
   */
  private final ArrayList<String> selectedItemIds = new ArrayList<>();
  /**
   * Item ids that other VAT taxes actively use; the item picker is told to leave them out.
   */
  private final ArrayList<String> filterItemIds = new ArrayList<>();
  /**
   * Empty or null means a new tax is being created; otherwise it is the client id looked up in the
   * loaded taxes.
   */
  String taxClientId;
  OcActionBar actionBar;
  SwitchCompat activeSwitch;
  OcTitleEditRowView nameRow;
  OcPercentageEditText percentageInput;
  View progressView;
  OcTitleContentRowView taxTypeRow;
  OcTitleContentRowView priceTypeRow;
  OcTitleContentRowView selectItemsRow;
  OcButton deleteButton;
  /**
   * Null until showTaxes finds the edited tax; saveTax creates a new Tax when it is still null.
   */
  private Tax editingTax;
  private TaxListPresenter presenter;
  private ArrayList<String> pricingOptions;
  private ArrayList<String> typeOptions;
  private ArrayList<String> percentageOptions;
  private TaxPriceType priceType;
  private boolean inProgress;

  /**
   * Replaces typeOptions' contents in place so the picker keeps using the same list. When the type
   * is not editable the row's click listener is removed; unlike the new-tax path, this does not
   * choose a type.
   */
  private void applyEditTaxTypeLogic(List<Tax> taxes, String taxClientId) {
    Pair<List<String>, Boolean> result = TaxHelper.buildTaxOptions(taxes, taxClientId);
    List<String> options = result.getFirst();
    boolean editable = result.getSecond();

    typeOptions.clear();
    typeOptions.addAll(options);

    if (!editable) {
      taxTypeRow.setOnClickListener(null);
    }

    Logger2.log("EditTaxActivity", "Applied edit tax type logic: availableOptions=" + options + ", editable=" + editable);
  }

  /**
   * Assumes buildTaxOptions returns at least one option; an empty list makes options.get(0) throw
   * IndexOutOfBoundsException.
   */
  private void applyNewTaxTypeLogic(List<Tax> taxes) {
    // Build tax options using business logic with no current taxClientId
    Pair<List<String>, Boolean> result = TaxHelper.buildTaxOptions(taxes, null);
    List<String> options = result.getFirst();

    // Update UI with the determined options
    typeOptions.clear();
    typeOptions.addAll(options);

    // Set default tax type to first available option
    String defaultTaxType = options.get(0);
    setTaxType(defaultTaxType);

    // Handle editability of tax type
    boolean editable = result.getSecond();
    taxTypeRow.setContentEnable(editable);
    if (!editable) {
      taxTypeRow.setOnClickListener(null);
    }

    Logger2.log("EditTaxActivity", "Applied new tax type logic: defaultType=" + defaultTaxType + ", editable=" + editable);
  }

  /**
   * Only VAT taxes are considered, and only their active item links. For example, editing VAT tax
   * T1 with active links {A} while VAT tax T2 has {B, C} gives selected = [A] and filter = [B, C].
   * For a new tax taxClientId matches no client id, so every active VAT link goes to the filter.
   */
  private void collectItemFilters(List<Tax> taxes) {
    filterItemIds.clear();
    selectedItemIds.clear();
    if (taxes != null) {
      for (Tax tax : taxes) {
        if (tax.isVat()) {
          // active items of other vat taxes are filtered out
          // leave the current tax applied items to 'selectedItem'
          final List<String> targetList = tax.clientId.equals(taxClientId) ? selectedItemIds : filterItemIds;
          final List<ItemTax> itemTaxes = tax.itemTaxes;
          if (itemTaxes != null) {
            for (ItemTax itemTax : itemTaxes) {
              if (itemTax.isActive) {
                targetList.add(itemTax.itemCid);
              }
            }
          }
        }
      }
    }

    Logger2.log("EditTaxActivity", "get " + filterItemIds.size() + " filter items and  " + selectedItemIds.size() + " default selected items.");
  }

  private int findPercentageIndex() {
    // Formats the current value as the options do. For example 7.50 becomes "7.5%", and 10.00
    // strips to 1E+1 but toPlainString gives "10%". A value not in the list selects index 0.
    String currentPercentageText = percentageInput.getPercentage().stripTrailingZeros().toPlainString() + "%";

    for (int i = 0; i < percentageOptions.size(); i++) {
      String option = percentageOptions.get(i);
      if (currentPercentageText.equals(option)) {
        return i;
      }
    }
    // 默认返回0
    return 0;
  }

  private int findTaxTypeIndex() {
    // Matches the row's displayed text against typeOptions, falling back to index 0.
    String currentlySelectTaxTypeText = taxTypeRow.getContent();
    for (int i = 0; i < typeOptions.size(); i++) {
      String option = typeOptions.get(i);
      if (currentlySelectTaxTypeText.equals(option)) {
        return i;
      }
    }

    // 默认返回0
    return 0;
  }

  private TaxType getSelectedTaxType() {
    return TaxHelper.taxTypeFromText(taxTypeRow.getContent());
  }

  private String getTaxTypeName(final int code) {
    return TaxHelper.taxTypeLabel(code);
  }

  private void initPercentageOptions() {
    percentageOptions = TaxHelper.newStringList();
  }

  private void initPricingOptions() {
    pricingOptions = new ArrayList<>();
    pricingOptions.add(getString(R.string.oc_label_include_tax_in_item_price));
    pricingOptions.add(getString(R.string.oc_label_add_tax_to_item_price));
  }

  private void initTypeOptions() {
    typeOptions = TaxHelper.defaultTaxTypeTexts();
  }

  // is special tax types, will disable following controls
  private boolean isSpecialTaxType(String taxType) {
    return TaxHelper.isTaxTextEnabled(taxType);
  }

  // whether the option text is the VAT label
  private boolean isVatLabel(String selectedTaxOption) {

    return selectedTaxOption.equals(getString(R.string.oc_label_VAT));
  }

  /**
   * Request code 1001. The picker opens on the currently shown type.
   */
  void openTaxTypePicker() {
    OcListPickerActivity_.builder(this)
        .title(getString(R.string.oc_label_tax_type))
        .hint(getString(R.string.oc_label_tax_hint))
        .options(typeOptions)
        .selectedOption(findTaxTypeIndex())
        .startForResult(1001);
    overridePendingTransition(R.anim.oc_slide_in_right, 0);
  }

  /**
   * selection indexes typeOptions as it stands when the result arrives.
   */
  void onTaxTypePicked(int resultCode, int selection) {
    if (resultCode == RESULT_OK) {
      setTaxType(typeOptions.get(selection));
    }
  }

  void openPercentagePicker() {
    OcListPickerActivity_.builder(this)
        .title(getString(R.string.oc_label_tax_percentage))
        .hint(getString(R.string.oc_label_tax_percentage_hint))
        .options(percentageOptions)
        .selectedOption(findPercentageIndex())
        .startForResult(1003);
    overridePendingTransition(R.anim.oc_slide_in_right, 0);
  }

  /**
   * Request code 1000. Index 0 is the included-in-price option and index 1 the add-to-price
   * option, matching pricingOptions' order; any price type other than PRICE_INCLUDED preselects 1.
   */
  void priceTypeRow() {
    OcListPickerActivity_.builder(this)
        .title(getString(R.string.oc_title_item_pricing))
        .hint(getString(R.string.oc_label_tax_pricing_hint))
        .options(pricingOptions)
        .selectedOption(priceType.equals(TaxPriceType.PRICE_INCLUDED) ? 0 : 1)
        .startForResult(1000);
    overridePendingTransition(R.anim.oc_slide_in_right, 0);
  }

  void onPriceTypePicked(int resultCode, int selection) {
    if (resultCode == RESULT_OK) {
      // Maps the picked index back with the same 0/1 order used to open the picker.
      priceType = (selection == 0) ? TaxPriceType.PRICE_INCLUDED : TaxPriceType.PRICE_ADD;
      updatePriceTypeLabel();
    }
  }

  @Override
  protected BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public Context getContext() {
    return EditTaxActivity.this;
  }

  void init() {
    // Without a navigation controller the screen is left unwired and presenter stays null.
    if (getNavigationController() == null) {
      return;
    }

    presenter = new TaxListPresenter(this);
    getNavigationController().inject(presenter);

    // The taxes arrive in showTaxes, which writes into typeOptions through the tax-type logic, so
    // typeOptions must have been created by initTypeOptions before that callback runs.
    presenter.loadTaxes();

    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

      }

      @Override
      public void afterTextChanged(final Editable s) {
        // Editing either the name or the percentage re-checks whether save can be enabled.
        updateSaveEnabled();
      }
    };

    initPricingOptions();
    initTypeOptions();
    initPercentageOptions();

    // Default shown until an edited tax supplies its own price type.
    priceType = TaxPriceType.PRICE_INCLUDED;
    updatePriceTypeLabel();
    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onActionClick() {
        saveTax();
      }

      @Override
      public void onNavClick() {
        finish();
      }
    });

    // Save stays disabled until updateSaveEnabled sees a name and a positive percentage.
    actionBar.setActionRightEnabled(false);

    nameRow.addTextWatcher(watcher);
    percentageInput.setLongClickable(false);
    percentageInput.addTextChangedListener(watcher);
    // The percentage starts as free text; setTaxType switches it to picker-only for special types.
    setPercentageEditable(false);

    if (TextUtils.isEmpty(taxClientId)) {
      actionBar.setTitle(getString(R.string.oc_title_new_tax));
      deleteButton.setVisibility(View.GONE);
    } else {
      deleteButton.setVisibility(View.VISIBLE);
      // An existing tax's type row is disabled here; applyEditTaxTypeLogic may also remove its
      // listener.
      taxTypeRow.setEnabled(false);
    }

    loadingHelper = new KeyboardHelper(EditTaxActivity.this);
    DialogHelper2.attachFocusKeyboardCorrection(percentageInput);
    updateSelectedItemsLabel(0);

    //onClick
    selectItemsRow.setOnClickListener(view -> openItemPicker(view));
  }

  /**
   * Request code 1002. Items in filterItemIds are hidden, and selectedItemIds are preselected.
   */
  private void openItemPicker(View view) {
    //open item picker
    AddToMenuActivity_.createIntentBuilder(getContext()).setEmptyCells(0).setActionTitle(getString(R.string.oc_select_apply_item))
        .setActionLabel(getString(R.string.oc_button_save)).setEnableCreateItem(false).setExcludeDiscount(true).setExcludeSurcharge(true)
        .setFilterItemIds(filterItemIds).setDefaultSelectedItemIds(selectedItemIds).startForResult(1002);

  }

  //store the picked item ids
  void onItemsPicked(final int resultCode, ArrayList<String[]> selectedItems) {
    // A cancelled pick leaves the selection unchanged. On success, a null or empty list clears it.
    // Otherwise the first element of each row is taken as the item id and empty rows are skipped.
    if (resultCode == RESULT_OK) {
      // reset selectedItemIds;
      selectedItemIds.clear();
      if (selectedItems != null && selectedItems.size() > 0) {
        for (String[] selection : selectedItems) {
          if (selection.length > 0) {
            selectedItemIds.add(selection[0]);
          }
        }
      }

      updateSelectedItemsLabel(selectedItemIds.size());
      updateSaveEnabled();
    }
  }

  private void updateSelectedItemsLabel(int count) {
    selectItemsRow.setContent(count + " " + getString(R.string.oc_item_selected));
  }

  void deleteButton() {
    // Does nothing until showTaxes has loaded the tax being edited.
    if (editingTax != null) {
      DialogHelper2.showStyledConfirmDialog(this, R.string.oc_button_confirm_delete, R.string.oc_button_yes, R.string.oc_button_no, this::deleteTax, null);
    }
  }

  /**
   * A soft delete: editingTax itself, not a copy, is marked disabled and saved through the same
   * presenter call as an edit.
   */
  private void deleteTax(View view) {
    editingTax.enabled = false;
    presenter.saveTax(editingTax);
  }

  @Override
  public boolean isInProgress() {
    return inProgress;
  }

  @Override
  public boolean isRefreshing() {
    return false;
  }

  @Override
  public void showError(Throwable throwable) {
    SettingViewUtils.showError(this, throwable);
  }

  @Override
  public void finishView() {
    finish();
  }

  @Override
  public void setInProgress(boolean inProgress) {
    this.inProgress = inProgress;
    progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    // Ending progress re-enables the save action directly, without running the checks in
    // updateSaveEnabled.
    actionBar.setActionRightEnabled(!inProgress);
  }

  @Override
  public void showTaxes(List<Tax> taxList) {
    // Item filters are gathered before either path so the VAT item label and the picker use them.
    collectItemFilters(taxList);
    // Check if we're creating new tax (empty taxClientId) or editing existing one
    if (TextUtils.isEmpty(taxClientId)) {
      // New tax (creation) - apply business logic for default tax type selection
      List<Tax> taxes = taxList != null ? taxList : new ArrayList<>();
      applyNewTaxTypeLogic(taxes);

    } else {
      // Editing existing tax - apply logic first, then populate fields
      applyEditTaxTypeLogic(taxList != null ? taxList : new ArrayList<>(), taxClientId);
      // Find tax in the loaded taxes for editing
      Tax tax = null;
      if (taxList != null && !taxList.isEmpty()) {
        for (Tax t : taxList) {
          if (taxClientId.equals(t.clientId)) {
            tax = t;
            break;
          }
        }
      }

      // When the id is not in the list, a toast is shown and the form keeps its defaults;
      // editingTax stays null, so delete does nothing.
      if (tax == null) {
        // Tax not found, show error and return
        DialogHelper2.showToastById(R.string.oc_error_load_tax_failed);
        return;
      }

      editingTax = tax;
      taxClientId = tax.clientId;
      //fillDataFromTax
      activeSwitch.setChecked(tax.isActive);
      percentageInput.setPercentage(tax.percent);
      setTaxType(getTaxTypeName(tax.taxType));
      nameRow.setContent(tax.name);
      priceType = tax.getPriceType();
      updatePriceTypeLabel();

      // Only VAT taxes show a count of applied items.
      if (tax.isVat()) {
        updateSelectedItemsLabel(selectedItemIds.size());
      }
    }
  }

  void onPercentagePicked(final int resultCode, final int selection) {
    if (resultCode == RESULT_OK) {
      // Options are "<number>%", so for example "7%" becomes BigDecimal 7.
      String selectOption = percentageOptions.get(selection);
      selectOption = selectOption.replace("%", "");
      percentageInput.setPercentage(new BigDecimal(selectOption));
    }
  }

  private void updatePriceTypeLabel() {
    if (priceType.equals(TaxPriceType.PRICE_INCLUDED)) {
      priceTypeRow.setContent(R.string.oc_label_tax_included);
    } else {
      priceTypeRow.setContent(R.string.oc_label_add_tax_to_price);
    }
  }

  /**
   * The old text is read before it is overwritten, to detect a switch from a normal type to a
   * special one. That switch resets the percentage to 1. A special type whose percentage is
   * BigDecimal.ZERO is also set to 1; Objects.equals compares scale as well, so 0.00 does not
   * match.
   */
  private void setTaxType(String selection) {
    String oldSelection = taxTypeRow.getContent();
    taxTypeRow.setContent(selection);

    if (TaxHelper.isTaxEnabled()) {
      boolean isSpecialSelection = isSpecialTaxType(selection);
      boolean isOldSelectionNormal = !TextUtils.isEmpty(oldSelection) && !isSpecialTaxType(oldSelection);
      // 从普通类型切换到特殊类型时，百分比重置为1
      // 特殊类型的百分比为0时，也设置为1
      if (isSpecialSelection && isOldSelectionNormal) {
        percentageInput.setPercentage(new BigDecimal("1"));
      }

      if (isSpecialSelection && Objects.equals(percentageInput.getPercentage(), BigDecimal.ZERO)) {
        percentageInput.setPercentage(new BigDecimal("1"));
      }

      //TaxPriceType
      priceTypeRow.setVisibility(isSpecialSelection ? View.GONE : View.VISIBLE);

      setPercentageEditable(isSpecialSelection);
    }

    isVatLabel(selection);
    //applicable items: VAT，field 始终不可见
    selectItemsRow.setVisibility(View.GONE);
  }

  /**
   * For special types the field cannot take focus and a tap opens the percentage picker, so only
   * listed values can be chosen. Otherwise focus and typing are restored and the tap listener is
   * removed.
   */
  private void setPercentageEditable(boolean isSpecial) {
    // 当 tax type为特殊类型时，设置文本输入框为只读，并添加一个点击监听器，点击可以选择百分比
    if (isSpecial) {
      percentageInput.setFocusable(false); // 设置为不可获取焦点
      percentageInput.setFocusableInTouchMode(false); // 禁止通过触摸获取焦点

      percentageInput.setClickable(true);
      percentageInput.setOnClickListener(view -> onPercentageClick(view));

    } else {
      // 当 tax type 非特殊类型时，恢复编辑选择百分比数值
      percentageInput.setFocusable(true);
      percentageInput.setFocusableInTouchMode(true);
      // 移除点击监听器并恢复可编辑状态
      percentageInput.setClickable(true);
      percentageInput.setOnClickListener(null);
    }
  }

  private void onPercentageClick(View view) {
    openPercentagePicker();
  }

  private void updateSaveEnabled() {
    // is save enabled
    boolean enabled = !nameRow.getContent().isEmpty();
    enabled = enabled && percentageInput.getPercentage().compareTo(BigDecimal.ZERO) > 0;

    getSelectedTaxType();

    actionBar.setActionRightEnabled(enabled);
  }

  void saveTax() {
    // A new tax starts from a fresh Tax, and the form values below are written onto a copy.
    if (editingTax == null) {
      // create a new instance
      editingTax = new Tax();
    }
    // edit a copy of the tax
    Tax tax = new Tax(editingTax);

    tax.isActive = activeSwitch.isChecked();
    tax.name = nameRow.getContent();

    TaxType selectedTaxType = getSelectedTaxType();
    tax.taxType = selectedTaxType.id;
    tax.percent = percentageInput.getPercentage();
    // Saving always re-enables the tax, so a previously soft-deleted tax copy becomes enabled
    // again.
    tax.enabled = true;

    // individual household tax has no pricing mode
    if (tax.taxType == TaxType.INDIVIDUAL_HOUSEHOLD_TAX.id) {
      tax.pricingMode = TaxPriceType.PRICE_NA.id;
    } else {
      tax.pricingMode = priceType.id;
    }

    //处理vat itemTaxes
    if (tax.taxType == TaxType.VAT.id) {
      // Existing links are indexed by item id, and only changed links are put in the new list. For
      // example, with existing {A active, B inactive, C active} and selected {A, B, D}, A is left
      // out (already active), B becomes an active copy, D a new link, and C an inactive copy.
      Map<String, ItemTax> itemTaxMap = new HashMap<>();
      List<ItemTax> itemTaxes = tax.itemTaxes;
      if (itemTaxes != null) {
        for (ItemTax itemTax : itemTaxes) {
          itemTaxMap.put(itemTax.itemCid, itemTax);
        }
      }

      List<ItemTax> newItemTaxes = new ArrayList<>();
      //选中的
      for (String itemCid : selectedItemIds) {
        ItemTax existItemTax = itemTaxMap.get(itemCid);
        if (existItemTax == null) {
          ItemTax itemTax = new ItemTax();
          itemTax.itemCid = itemCid;
          itemTax.taxCid = tax.clientId;
          itemTax.enabled = true;
          itemTax.isActive = true;
          newItemTaxes.add(itemTax);
        } else {

          //recover
          if (!existItemTax.isActive) {
            ItemTax itemTax = new ItemTax(existItemTax);
            itemTax.isActive = true;
            newItemTaxes.add(itemTax);
          }
        }
      }

      //剩下的
      for (ItemTax itemTax : itemTaxMap.values()) {
        if (itemTax != null &&
            itemTax.isActive &&
            !selectedItemIds.contains(itemTax.itemCid)) {
          ItemTax newItemTax = new ItemTax(itemTax);
          newItemTax.isActive = false;
          newItemTaxes.add(newItemTax);
        }
      }

      tax.itemTaxes = newItemTaxes;
    } else {
      // Non-VAT taxes are saved with no item links.
      tax.itemTaxes = null;
    }

    presenter.saveTax(tax);
  }
}
