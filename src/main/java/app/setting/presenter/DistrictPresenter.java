/*
 * Loads the districts of one region in the app's current language and hands them to a list view,
 * showing one fixed error toast whether the task fails or yields null. loadDistricts configures
 * the shared interactor with region and language on every call before executing it, guarded by the
 * view's progress flag; unsubscribe2 cancels the interactor.
 */
package app.setting.presenter;

import address.selection.District;
import app.language.AppContextProvider;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LocalizedListTask;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.SettingItemListView;
import com.ochapos.th.R;
import java.util.List;
import rx.Subscriber;

public class DistrictPresenter extends BasePresenter<SettingItemListView> {

    /**
     * Assigned by DistrictInjector; while it is null, both loadDistricts and unsubscribe2 throw.
     */
    LocalizedListTask districtInteractor;

    /**
     * Constructor
     */
    public DistrictPresenter(SettingItemListView view) {
        super(view);
    }

    /**
     * Unsubscribes the subscription used in the interactor.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        districtInteractor.unsubscribe();
    }


    public void loadDistricts(long regionId) {

        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        districtInteractor.setRegionId(regionId);
        // The language is read at call time, so a language change applies from the next load on.
        districtInteractor.setLanguageCode(OchaApp.getInstance().getLanguage());

        districtInteractor.execute(new Subscriber<List<District>>() {

            @Override
            public void onNext(List<District> districts) {
                // An empty list is not treated as an error; it is passed to the view as is.
                if (districts != null) {
                    view.showDistricts(districts);
                } else {
                    DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_load_districts_failed));
                }

                view.setInProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                DialogHelper2.showToast(AppContextProvider.getString(R.string.oc_error_load_districts_failed));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
