/*
 * Edits the shop's rounding mode and rounding interval. The Impl subclass binds the two rows and
 * calls setupRoundingOptions. On attach, a RoundingSettingPresenter is created, injected from the
 * host component and asked to load. It answers through showShopSettings, which sets both the
 * loaded values and the saved* copies. selectRoundingMode and selectRoundingScale receive picked
 * indexes, update the saved* copies, and pass isRefreshing to settingLoader.setAutoPrint.
 * onViewShown sends the saved* values to the presenter to be stored.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.report.StringUtils;
import app.setting.presenter.RoundingSettingPresenter;
import app.ui2.BooleanCallback;

import address.selection.CompactSetting;

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.fee.model.RoundingMode;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.widget.OcListPickerActivity_;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Arrays;

public class RoundingSettingView extends LinearLayout implements ShopSettingsView {

    OcTitleContentRowView roundingModeRow;
    OcTitleContentRowView roundingScaleRow;
    private RoundingSettingPresenter presenter;
    private boolean inProgress;
    /**
     * roundingInterval and roundingMode hold what the last showShopSettings loaded; isRefreshing
     * compares the saved* fields against them.
     */
    private String roundingInterval = "";
    private int roundingMode;

    /**
     * Used as an index into both MoneyFormatter.fractionStrings() and scaleLabels, so the two
     * arrays must line up.
     */
    private int scaleIndex;

    /**
     * These start as copies of the loaded values; the picker callbacks overwrite them and
     * onViewShown saves them.
     */
    private int savedRoundingMode;
    private String savedRoundingInterval = "";
    private ArrayList<String> modeLabels = new ArrayList<>();
    private ArrayList<String> scaleLabels;
    private SettingLoader settingLoader;
    private BooleanCallback saveListener;

    public RoundingSettingView(Context context) {
        super(context);

    }

    @Override
    public void showShopSettings(CompactSetting settings) {
        String mode = settings.getShopSettingValue(ShopSettingField.ROUNDING_TYPE);
        // An empty value or the NONE id means no rounding: the scale row is hidden, and the
        // interval comes from the current scaleIndex, which is 0 unless a scale was picked
        // earlier.
        if (StringUtils.isEmpty(mode) || mode.equals(String.valueOf(RoundingMode.NONE.id))) {
            roundingMode = RoundingMode.NONE.id;
            roundingScaleRow.setVisibility(View.GONE);
            roundingInterval = MoneyFormatter.fractionStrings()[scaleIndex];
        } else {

            // The mode number is used directly as the index into modeLabels. For example, mode 2
            // shows the third label added in setupRoundingOptions, oc_label_rounding_up.
            roundingMode = Integer.parseInt(mode);
            roundingScaleRow.setVisibility(View.VISIBLE);

            String interval = settings.getShopSettingValue(ShopSettingField.ROUNDING_INTERVAL);
            // A missing interval falls back to the first fraction string and index 0. Otherwise
            // fractionIndex maps the stored string back to its position for the row label.
            if (StringUtils.isEmpty(interval)) {
                roundingInterval = MoneyFormatter.fractionStrings()[0];
                scaleIndex = 0;
            } else {
                roundingInterval = interval;
                scaleIndex = MoneyFormatter.fractionIndex(roundingInterval);
            }
        }
        // Copying the loaded values into the saved fields makes isRefreshing false right after
        // each load.
        savedRoundingMode = roundingMode;
        savedRoundingInterval = roundingInterval;
        roundingModeRow.setContent(modeLabels.get(roundingMode));
        roundingScaleRow.setContent(scaleLabels.get(scaleIndex));
        settingLoader.setAutoPrint(isRefreshing());
    }

    @Override
    public boolean isRefreshing() {
        // True once a picked value differs from the loaded one. For example, loaded mode 0
        // followed by selectRoundingMode(1) gives savedRoundingMode 1 against roundingMode 0, so
        // this returns true.
        return roundingMode != savedRoundingMode || !roundingInterval.equals(savedRoundingInterval);
    }

    @Override
    public void selectRoundingScale(int index) {
        scaleIndex = index;
        // The interval string is taken from fractionStrings at the same index that labels the row.
        savedRoundingInterval = MoneyFormatter.fractionStrings()[scaleIndex];
        roundingScaleRow.setContent(scaleLabels.get(scaleIndex));
        settingLoader.setAutoPrint(isRefreshing());
    }

    @Override
    public void selectRoundingMode(int index) {
        savedRoundingMode = index;
        roundingModeRow.setContent(modeLabels.get(index));
        // The scale row is shown only for modes other than NONE, so picking NONE hides it again.
        roundingScaleRow.setVisibility(isRoundingEnabled(savedRoundingMode) ? View.VISIBLE : View.GONE);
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

        // With no host component, the presenter cannot be injected, so loading is skipped and the
        // presenter stays null.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        // The presenter is built and injected on the first attach only; loading runs again on
        // every attach.
        if (this.presenter == null) {
            presenter = new RoundingSettingPresenter(this);
            OchaApp.getInstance().getHostComponent().injectRoundingSettingPresenter(presenter);
        }

        presenter.loadRoundingSetting();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.unsubscribe2();
        }

    }

    /**
     * This must run before showShopSettings, because that method indexes modeLabels and
     * scaleLabels. The order in which labels are added fixes which mode id shows which text.
     */
    void setupRoundingOptions() {
        inProgress = false;
        modeLabels.add(getContext().getString(R.string.oc_label_rounding_none));
        modeLabels.add(getContext().getString(R.string.oc_label_rounding_nearest));
        modeLabels.add(getContext().getString(R.string.oc_label_rounding_up));
        modeLabels.add(getContext().getString(R.string.oc_label_rounding_down));
        scaleLabels = new ArrayList<>(Arrays.asList(MoneyFormatter.symbolFractionStrings()));
        roundingScaleRow.setVisibility(View.GONE);
    }

    /**
     * The picker opens with the pending mode marked and returns its choice under request code
     * 4100; the scale picker below uses 4101 and marks scaleIndex.
     */
    void showRoundingModePicker() {
        OcListPickerActivity_.builder(getContext())
                .title(getContext().getString(R.string.oc_label_rounding_mode))
                .options(modeLabels)
                .selectedOption(savedRoundingMode)
                .startForResult(4100);
    }

    void showRoundingScalePicker() {
        OcListPickerActivity_.builder(getContext())
                .title(getContext().getString(R.string.oc_label_rounding_scale))
                .options(scaleLabels)
                .selectedOption(scaleIndex)
                .startForResult(4101);
    }

    private boolean isRoundingEnabled(int selectedIndex) {
        return selectedIndex != RoundingMode.NONE.id;
    }

    @Override
    public void onViewShown() {
        presenter.saveRoundingSetting(String.valueOf(savedRoundingMode), savedRoundingInterval);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        if (settingLoader != null) {
            // The loader's save state follows the inProgress flag as given.
            settingLoader.setSaveEnabled(inProgress);
        }
    }

    @Override
    public void setSettingLoader(SettingLoader loader) {
        this.settingLoader = loader;
        loader.setEnabled(true);
    }

    @Override
    public void showError(Throwable error) {
        SettingViewUtils.showError(this, error);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback callback) {
        this.saveListener = callback;
    }
}
