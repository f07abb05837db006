/*
 * Presenter for a CartSelectionView that runs three injected tasks. It lists delivery provider
 * values, loads settings to decide the empty state, and runs a cart count before reloading the
 * view. The task fields are package-private and filled by CartMemberPresenterInjector, so all
 * three must be injected before any method here, including unsubscribe2, runs.
 */
package app.cart4;

import address.model.EnumConfig;
import address.selection.CompactSetting;
import app.cart.task.CartCountUsecase;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.report.FoodySettingsUtils;
import app.sync.DeliveryProviderListTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.common.Logger2;
import rx.Subscriber;

import java.util.List;

public class CartExtraHandler extends BasePresenter<CartSelectionView> {
  LoadSettingTask settingsInteractor;
  CartCountUsecase cartInteractor;
  DeliveryProviderListTask deliveryProviderInteractor;

  public CartExtraHandler(CartSelectionView view) {
    super(view);
  }

  @Override public void unsubscribe2() {
    // All three tasks are unsubscribed before the base presenter's own cleanup.
    cartInteractor.unsubscribe();
    settingsInteractor.unsubscribe();
    deliveryProviderInteractor.unsubscribe();
    super.unsubscribe2();
  }

  public void loadCartMembers() {
    deliveryProviderInteractor.execute(new ProgressSubscriber2<List<EnumConfig.EnumValue>>() {
      @Override public void onNext(List<EnumConfig.EnumValue> items) {
        // A null list leaves the view unchanged.
        if(items != null) {
          view.showCartItems(items);
        }
      }
    });
  }

  public void loadMemberInfo() {
    settingsInteractor.execute(new Subscriber<CompactSetting>(){
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable throwable) {
        Logger2.e(throwable);
      }

      @Override public void onNext(CompactSetting s) {
        if(s != null) {
          // The view is told whether the loaded settings show Foody integration.
          view.showEmptyState(FoodySettingsUtils.isFoodyIntegrated(s));
        }
      }
    });
  }

  public void saveMemberInfo(boolean enabled) {
    // When disabled, the view reloads at once and no task runs.
    if(!enabled) {
      view.reload();
      return;
    }
    view.setInProgress(true);
    cartInteractor.execute(new Subscriber<Integer>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable throwable) {
        Logger2.e(throwable);
        // Progress is cleared on error as well, but reload is reached only through
        // onNext.
        view.setInProgress(false);
      }

      @Override public void onNext(Integer integer) {
        // The Integer value is ignored; progress is cleared before the reload.
        view.setInProgress(false);
        view.reload();
      }
    });
  }
}
