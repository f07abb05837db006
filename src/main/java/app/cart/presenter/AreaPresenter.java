/*
 * Presenter for a single area: updateArea saves an AreaData and loadArea fetches one by id, and
 * both report to AreaView. Each call turns on the view's progress indicator before the
 * asynchronous task starts, and the callback turns it off again when a result or an error arrives.
 * Both loaders are assigned from outside through AreaPresenterInjector rather than the
 * constructor. unsubscribe2 cancels both loaders.
 */
package app.cart.presenter;

import app.common.NetworkUtils2;
import app.common.table.AreaData;

import app.common.Logger2;
import app.mvp.BasePresenter;

import app.printing.ItemDetailLoader;
import app.printing.ProductSearchLoader;

import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import rx.Subscriber;

public class AreaPresenter extends BasePresenter<AreaView> {
    /**
     * Both loader fields are package-private so AreaPresenterInjector can assign them; they are
     * null until it does, and updateArea, loadArea and unsubscribe2 dereference them.
     */
    ItemDetailLoader areaUpdateTask;
    ProductSearchLoader areaLoader;

    public void updateArea(AreaData area) {
        // Without a network the update is refused with a toast before progress is shown, so the
        // view never enters the in-progress state.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showToastById(R.string.oc_error_network);
            return;
        }
        this.view.setInProgress(true);
        this.areaUpdateTask.loadItem(area, new Subscriber<AreaData>() {
            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable throwable) {
                AreaPresenter.this.view.setInProgress(false);
                Logger2.e(throwable);
                DialogHelper2.showToast(ErrorMessages.getErrorMessage(throwable));
            }

            @Override // rx.Observer
            public void onNext(AreaData tableData) {
                AreaPresenter.this.view.setInProgress(false);
                // A null result from the update task counts as a failed update and shows a toast;
                // only the clientId of a non-null area is passed on.
                if (tableData != null) {
                    AreaPresenter.this.view.showAreaUpdated(tableData.clientId);
                } else {
                    DialogHelper2.showToastById(R.string.oc_error_update_area);
                }
            }
        });
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        this.areaUpdateTask.unsubscribe();
        this.areaLoader.unsubscribe();
    }

    public void loadArea(String id) {
        this.view.setInProgress(true);
        // Unlike updateArea, there is no network check here, and an error only clears progress,
        // with no message.
        this.areaLoader.search(id, new Subscriber<AreaData>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                AreaPresenter.this.view.setInProgress(false);
            }

            public void onNext(AreaData area) {
                AreaPresenter.this.view.setInProgress(false);
                AreaPresenter.this.view.showItems(area);
            }
        });
    }

    public AreaPresenter(AreaView view) {
        super(view);
    }
}
