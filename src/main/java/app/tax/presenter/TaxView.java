/*
 * Settings view with progress state that lists taxes, supplies a Context for dialogs and closes
 * after a save.
 */
package app.tax.presenter;

import android.content.Context;

import com.ixtefen.android.ocha.presentation.view.setting.SettingProgressView;

import java.util.List;

import tax.model.Tax;

public interface TaxView extends SettingProgressView {

    Context getContext();

    void showTaxes(List<Tax> taxes);

    void finishView();
}
