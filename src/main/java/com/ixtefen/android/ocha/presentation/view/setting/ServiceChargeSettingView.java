/*
 * Edits the shop service charge: an on/off switch, a percentage, and whether the charge is
 * included in or added to item prices. The Impl subclass binds the widgets and calls setupViews.
 * On attach, a ServiceChargePresenter is created, injected and asked to load, and
 * showServiceCharge fills the widgets and keeps the loaded Tax. Every switch, text or price-type
 * change passes isRefreshing to settingLoader.setAutoPrint. onViewShown copies the widget values
 * into the kept Tax and hands it to the presenter to save. PriceTypeHolder keeps the chosen
 * TaxPriceType and the row text in step.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.setting.presenter.ServiceChargePresenter;
import app.ui2.BooleanCallback;

import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import tax.model.Tax;

public class ServiceChargeSettingView extends FrameLayout implements TaxDetailView {

    SwitchCompat enabledSwitch;
    OcPercentageEditText percentageInput;
    OcTitleContentRowView priceTypeRow;

    private ServiceChargePresenter presenter;
    private boolean inProgress;
    private ArrayList<String> typeLabels;
    private PriceTypeHolder priceTypeHolder;
    /**
     * This starts as the zero-percent Tax made in setupViews and is replaced by the loaded one.
     * applyChanges writes into this same object before saving it.
     */
    private Tax serviceCharge;
    private SettingLoader settingLoader;
    private BooleanCallback saveListener;

    public ServiceChargeSettingView(Context context) {
        super(context);
    }

    @Override
    public void showServiceCharge(Tax tax) {
        // A null tax resets only the switch and the percentage; serviceCharge and the price type
        // keep their earlier values.
        if (tax == null) {
            enabledSwitch.setChecked(false);
            percentageInput.setPercentage(BigDecimal.ZERO);
        } else {
            enabledSwitch.setChecked(tax.isActive);
            percentageInput.setPercentage(tax.percent);
            priceTypeHolder.setPriceType(tax.getPriceType());
            serviceCharge = tax;
            // Right after a load the widgets match serviceCharge, so nothing is pending.
            settingLoader.setAutoPrint(false);
        }
    }

    @Override
    public boolean isRefreshing() {
        BigDecimal percentage = percentageInput.getPercentage();
        // A pending change needs a kept Tax, a percentage above zero and at least one field that
        // differs. For example, with 10% active loaded, typing 12 gives true, while typing 0 gives
        // false whatever else changed.
        return serviceCharge != null && percentage.compareTo(BigDecimal.ZERO) > 0 && (enabledSwitch.isChecked() != serviceCharge.isActive || percentage.compareTo(serviceCharge.percent) != 0 || priceTypeHolder.getPriceType() != serviceCharge.getPriceType());
    }

    @Override
    public void selectPriceType(int index) {
        // Index 0 is the first typeLabels entry, the included-in-price option; any other index
        // means the charge is added. showPriceTypePicker uses the same mapping in reverse.
        TaxPriceType type = TaxPriceType.PRICE_ADD;
        if (index == 0) {
            type = TaxPriceType.PRICE_INCLUDED;
        }
        priceTypeHolder.setPriceType(type);
        settingLoader.setAutoPrint(isRefreshing());
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        if (saveListener != null) {
            saveListener.onResult(enabled);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is created and injected on the first attach only; the service charge is
        // reloaded on every attach.
        if (presenter == null) {
            presenter = new ServiceChargePresenter(this);
            OchaApp.getInstance().getHostComponent().injectServiceChargePresenter(presenter);
        }
        presenter.loadServiceCharge();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
       if (presenter != null) {
            presenter.unsubscribe2();
        }

    }

    void setupViews() {
        inProgress = false;
        // Each listener recomputes isRefreshing on every change, so the loader state tracks the
        // widgets live.
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingLoader.setAutoPrint(isRefreshing());
            }
        });

        // Turning off long click keeps the long-press text selection menu from opening on the
        // percentage field.
        percentageInput.setLongClickable(false);
        percentageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                settingLoader.setAutoPrint(isRefreshing());
            }
        });

        typeLabels = new ArrayList<>();
        typeLabels.add(getContext().getString(R.string.oc_label_include_service_charge_in_item_price));
        typeLabels.add(getContext().getString(R.string.oc_label_add_service_charge_to_item_price));
        // PriceTypeHolder writes the row text in its constructor, so priceTypeRow must already be
        // bound; the default type is included-in-price.
        priceTypeHolder = new PriceTypeHolder(priceTypeRow,TaxPriceType.PRICE_INCLUDED);

        // This gives isRefreshing and applyChanges an object to work on before any load arrives.
        serviceCharge = new Tax();
        serviceCharge.percent = BigDecimal.ZERO;
    }

    /**
     * The current price type is marked as option 0 or 1, and the result returns under request code
     * 4098.
     */
    void showPriceTypePicker() {
        OcListPickerActivity_.builder(getContext())
                .title(getContext().getString(R.string.oc_title_item_pricing))
                .options(typeLabels)
                .selectedOption(priceTypeHolder.getPriceType().equals(TaxPriceType.PRICE_INCLUDED) ? 0 : 1)
                .hint(getContext().getString(R.string.oc_label_service_charge_pricing_hint))
                .startForResult(4098);
    }

    @Override
    public void  onViewShown() {
        applyChanges();
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        if (settingLoader != null) {
            settingLoader.setSaveEnabled(inProgress);
        }
    }

    @Override
    public void setSettingLoader(SettingLoader loader) {
        this.settingLoader = loader;
        loader.setEnabled(true);
    }

    /**
     * Copies all three widget values into serviceCharge in place, then passes that same object to
     * the presenter to save.
     */
    private void applyChanges() {
        serviceCharge.isActive = enabledSwitch.isChecked();
        serviceCharge.percent = percentageInput.getPercentage();
        serviceCharge.setPriceType(priceTypeHolder.getPriceType());
        presenter.saveServiceCharge(serviceCharge);
    }

    @Override
    public void showError(Throwable error) {
        SettingViewUtils.showError(this, error);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback callback) {
        this.saveListener = callback;
    }

    /**
     * Holds the chosen price type and sets the row's text whenever the type is set, so the two
     * cannot drift apart.
     */
    private class PriceTypeHolder {
        private OcTitleContentRowView priceTypeRow;
        private TaxPriceType priceType;

        public PriceTypeHolder(OcTitleContentRowView priceTypeRow, TaxPriceType type) {
            this.priceTypeRow = priceTypeRow;
            setPriceType(type);
        }

        public void setPriceType(TaxPriceType type) {
            priceType = type;
            // PRICE_INCLUDED shows the included label; every other type shows the add-to-price
            // label.
            priceTypeRow.setContent(type.equals(TaxPriceType.PRICE_INCLUDED) ? R.string.oc_label_service_charge_included : R.string.oc_label_add_service_charge_to_price);
        }

        public TaxPriceType getPriceType() {
            return priceType;
        }

    }
}
