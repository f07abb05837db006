/*
 * Presenter for a tax settings screen. It loads shop settings to show receipt settings on a
 * ShopSettingView2, and it saves a receipt setting together with a list of VAT shop settings in
 * one batch. Saving needs a network connection and the in-progress guard. Loading uses neither and
 * does not touch the in-progress flag.
 */
package app.setting.presenter;

import address.selection.CompactSetting;
import address.selection.ReceiptSetting;
import address.selection.ShopSetting;
import androidx.annotation.NonNull;
import app.common.NetworkUtils2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingsBatchUpdate;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.ShopSettingView2;
import com.ochapos.th.R;
import javax.inject.Inject;
import app.common.Logger2;
import rx.Subscriber;

import java.util.List;

public class TaxRatePresenter extends BasePresenter<ShopSettingView2> {

    public TaxRatePresenter(@NonNull ShopSettingView2 view) {
        super(view);
    }

    @Inject
    LoadSettingTask taxSettingUseCase;
    @Inject
    ShopSettingsBatchUpdate saveTaxRateUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        taxSettingUseCase.unsubscribe();
        saveTaxRateUseCase.unsubscribe();
    }

    /**
     * There is no progress guard here. Errors are only logged, and a null result is ignored.
     */
    public void loadTaxRate() {
        taxSettingUseCase.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(CompactSetting result) {
                if (result != null) {
                    view.showReceiptSettings(result);
                }
            }
        });
    }

    /**
     * The network check comes before the in-progress check, so when offline the OK dialog appears
     * even if the view is busy. Both inputs are set on the use case before execute. A true result
     * closes the view. A false result only clears the flag, with no message.
     */
    public void saveTaxRate(ReceiptSetting receiptSetting, List<ShopSetting> vatSetting) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            return;
        }
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        saveTaxRateUseCase.setSettings(receiptSetting);
        saveTaxRateUseCase.setItems(vatSetting);
        saveTaxRateUseCase.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(Boolean result) {
                view.setInProgress(false);
                if (result) {
                    view.close();
                }
            }
        });
    }
}
