/*
 * Presenter for editing one surcharge. loadSurcharge looks it up by id and shows it, and
 * saveSurcharge configures the update task with the edited surcharge and enabled flag, runs it,
 * then reports the saved id. Both tasks are package-private fields filled by
 * MemberEditPresenterInjector and must be set before any method here runs. Progress is turned on
 * before the save runs and cleared on every outcome, including the offline check.
 */
package memberedit;

import app.common.NetworkUtils2;
import app.itemlist.CartItemListTask;
import app.itemlist.ItemDetailTask;
import app.mvp.BasePresenter;
import app.value.NamedDecimalValue;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;
import app.common.Logger2;
import rx.Subscriber;

import java.util.List;

public class MemberEditPresenter extends BasePresenter<MemberEditView> {
  ItemDetailTask surchargeLookup;
  CartItemListTask surchargeUpdater;

  public MemberEditPresenter(MemberEditView view) {
    super(view);
  }

  @Override public void unsubscribe2() {
    // Unlike CartExtraHandler, this runs the base cleanup before the tasks are unsubscribed.
    super.unsubscribe2();
    surchargeLookup.unsubscribe();
    surchargeUpdater.unsubscribe();
  }

  public void loadSurcharge(String surchargeId) {
    surchargeLookup.executeFor(surchargeId, new Subscriber<NamedDecimalValue>() {
      @Override public void onCompleted() {

      }

      // Lookup failures are only logged; the view keeps whatever it showed before.
      @Override public void onError(Throwable throwable) {
        Logger2.e(throwable);
      }

      @Override public void onNext(NamedDecimalValue surcharge) {
        view.showItems(surcharge);
      }
    });
  }

  public void saveSurcharge(NamedDecimalValue surcharge, boolean enabled) {
    // When offline, the error dialog appears and the update task is never run.
    if(!NetworkUtils2.isNetworkAvailable()) {
      DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
      view.setInProgress(false);
      return;
    }

    view.setInProgress(true);
    // execute receives only the subscriber, so the item and the fee flag are given to the task
    // beforehand.
    surchargeUpdater.replaceItem(surcharge);
    surchargeUpdater.setExtraFeeEnabled(enabled);
    surchargeUpdater.execute(new Subscriber<List<NamedDecimalValue>>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable throwable) {
        Logger2.e(throwable);

        // Any save failure shows the same network error message as the offline check.
        DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
        view.setInProgress(false);
      }

      @Override public void onNext(List<NamedDecimalValue> fees) {
        view.setInProgress(false);
        // Reports the clientId of the surcharge that was passed in, not of anything in the returned
        // list.
        view.onSurchargeSaved(surcharge.clientId);
      }
    });
  }
}
