/*
 * Loads the list of regions through a SortedListTask in the app's current language and shows it on
 * a TaxListView. The view's in-progress flag blocks repeat calls while a load is running.
 * unsubscribe2 cancels the task after the base class cleanup.
 */
package app.setting.presenter;

import address.selection.Region;
import androidx.annotation.NonNull;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.SortedListTask;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.TaxListView;
import com.ochapos.th.R;
import javax.inject.Inject;
import app.common.Logger2;
import rx.Subscriber;

import java.util.List;

public class RegionListPresenter extends BasePresenter<TaxListView> {

    public RegionListPresenter(@NonNull TaxListView view) {
        super(view);
    }

    @Inject
    SortedListTask regionUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        regionUseCase.unsubscribe();
    }


    /**
     * An error and a null result both show the same load-regions-failed toast, and both clear the
     * in-progress flag. Only the error is logged.
     */
    @SuppressWarnings("unchecked")
    public void loadRegions() {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        // The current language is passed as the language code, so region names match the app's
        // locale.
        regionUseCase.setLanguageCode(OchaApp.getInstance().getLanguage());
        regionUseCase.execute(new Subscriber<List<Region>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                DialogHelper2.showToast(OchaApp.getInstance().getContext()
                        .getString(R.string.oc_error_load_regions_list_failed));
                view.setInProgress(false);
            }

            @Override
            public void onNext(List<Region> result) {
                if (result != null) {
                    view.showRegions(result);
                } else {
                    DialogHelper2.showToast(OchaApp.getInstance().getContext().getString(R.string.oc_error_load_regions_list_failed));
                }
                view.setInProgress(false);
            }
        });
    }
}
