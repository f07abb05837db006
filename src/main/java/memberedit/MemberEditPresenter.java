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

/**
 * Presenter for editing one NamedDecimalValue. Its lookup and update tasks are set through
 * MemberEditPresenterInjector.
 */
public class MemberEditPresenter extends BasePresenter<MemberEditView> {
  ItemDetailTask memberLookup;
  CartItemListTask memberUpdater;

  public MemberEditPresenter(MemberEditView view) {
    super(view);
  }

  /**
   * Base cleanup runs first here, and then both tasks are unsubscribed.
   */
  @Override public void unsubscribe2() {
    super.unsubscribe2();
    memberLookup.unsubscribe();
    memberUpdater.unsubscribe();
  }

  public void loadMember(String memberId) {
    memberLookup.executeFor(memberId, new Subscriber<NamedDecimalValue>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable throwable) {
        Logger2.e(throwable);
      }

      // Whatever value is delivered here goes straight to showItems.
      @Override public void onNext(NamedDecimalValue member) {
        view.showItems(member);
      }
    });
  }

  public void saveMember(NamedDecimalValue member, boolean enabled) {
    // Without a network the update is never run. The error dialog shows and progress is cleared.
    if(!NetworkUtils2.isNetworkAvailable()) {
      DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
      view.setInProgress(false);
      return;
    }

    view.setInProgress(true);
    // The item and flag are set on the task before execute, so that run uses them.
    memberUpdater.replaceItem(member);
    memberUpdater.setExtraFeeEnabled(enabled);
    memberUpdater.execute(new Subscriber<List<NamedDecimalValue>>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable throwable) {
        Logger2.e(throwable);

        // Any failure shows the same network error text as the offline path.
        DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
        view.setInProgress(false);
      }

      @Override public void onNext(List<NamedDecimalValue> fees) {
        view.setInProgress(false);
        // Reports the clientId of the member that was passed in, not of anything in the returned
        // list.
        view.onMemberSaved(member.clientId);
      }
    });
  }
}
