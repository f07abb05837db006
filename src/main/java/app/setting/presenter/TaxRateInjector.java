/*
 * Static setters that assign the settings loader and the batch settings saver to
 * TaxRatePresenter's package-visible fields.
 */
package app.setting.presenter;

import androidx.annotation.NonNull;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingsBatchUpdate;

public final class TaxRateInjector {

    public static void setTaxSettingUseCase(@NonNull final TaxRatePresenter presenter, @NonNull final LoadSettingTask taxSettingUseCase) {
        presenter.taxSettingUseCase = taxSettingUseCase;
    }

    public static void setSaveTaxRateUseCase(@NonNull final TaxRatePresenter presenter, @NonNull final ShopSettingsBatchUpdate saveTaxRateUseCase) {
        presenter.saveTaxRateUseCase = saveTaxRateUseCase;
    }
}
