/*
 * Drives the cart list screen through a CartListView2. It loads enabled areas as tabs, looks up
 * one area's detail, loads saved carts grouped for display while flagging overdue ones, merges one
 * bill into another, and reads the open-bill settings. Each operation runs an injected task and
 * passes the results to an anonymous Subscriber that updates the view. The only state kept here is
 * openBillSetting, which loadSession writes and isSessionActive reads.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import address.selection.CompactSetting;
import address.selection.OpenBillSetting;

import app.cart.bill.BillTab;
import app.cart.task.CartListUsecase;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.OutdatedCartCheckTask;
import app.cart2.MergeCartUseCase;
import app.cart2.MergeResult;
import app.cart2.SavedCarts;
import app.cart2.SavedCartsLoader;
import app.common.table.AreaData;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;
import app.printing.ProductSearchLoader;
import app.printing.EnabledAreasTask;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CartListPresenter2 extends BasePresenter<CartListView2> {
    LoadSavedCartToStagingCartUsecase billStore;
    CartListUsecase cartListTask;
    ProductSearchLoader areaLoader;
    LoadSettingTask settingsTask;
    SavedCartsLoader savedCartsLoader;
    MergeCartUseCase mergeCartTask;
    OutdatedCartCheckTask outdatedCheckTask;
    EnabledAreasTask areasTask;

    /**
     * Stays null until loadSession receives a non-null CompactSetting.
     */
    private OpenBillSetting openBillSetting;

    /**
     * Runs the base cleanup first, then cancels each task. Every task it calls must have been
     * injected by then.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        this.billStore.unsubscribe();
        // cartListTask is only dropped, not unsubscribed; mergeBill's onNext would then fail on it if
        // it arrived later.
        this.cartListTask = null;
        this.savedCartsLoader.unsubscribe();
        this.areasTask.unsubscribe();
        this.areaLoader.unsubscribe();
        this.settingsTask.unsubscribe();
        this.mergeCartTask.unsubscribe();
        this.outdatedCheckTask.unsubscribe();
    }

    public CartListPresenter2(CartListView2 view) {
        super(view);
    }

    /**
     * Reads the field once, so the null check and the flag read use the same reference. The result
     * is true only after loadSession has stored a setting whose showDuration is set; before that
     * it is false.
     */
    public boolean isSessionActive() {
        OpenBillSetting openBillSetting = this.openBillSetting;
        return openBillSetting != null && openBillSetting.showDuration;
    }

    /**
     * Asks the areas task to keep notifying, then turns each emitted list into tabs, keeping only
     * areas flagged enabled. For example, areas [A enabled, B disabled] yield one BillTab for A. A
     * null or empty list still reaches the view, as an empty tab list.
     */
    public void loadCarts() {
        this.areasTask.setNeedNotify(true);
        this.areasTask.execute(new Subscriber<List<? extends AreaData>>() {
            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override // rx.Observer
            public void onNext(List<? extends AreaData> areaDataList) {
                List<BillTab> models = new ArrayList<>();
                if (areaDataList != null && areaDataList.size() > 0) {
                    for (AreaData tab : areaDataList) {
                        if (tab.enabled) {
                            models.add(new BillTab(tab));
                        }
                    }
                }
                CartListPresenter2.this.view.showItems(models);
            }
        });
    }

    /**
     * Cancels any earlier search on the loader before starting one for areaName. Each AreaData
     * found is passed to showCartDetail, and errors are only logged.
     */
    public void loadBill(final String areaName) {
        this.areaLoader.unsubscribe();
        this.areaLoader.search(areaName, new Subscriber<AreaData>() {
            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override // rx.Observer
            public void onNext(AreaData areaData) {
                CartListPresenter2.this.view.showCartDetail(areaData);
            }
        });
    }

    /**
     * Records the click and shows progress, then merges into targetCartId. Progress is cleared on
     * every outcome: an error shows a dialog, and a null result shows a database-error toast
     * without touching the list.
     */
    public void mergeBill(final String targetCartId) {
        OchaApp.getInstance().getTracker().trackAction("click", "ocha_pos_cart", null, "merge_bill");
        this.view.showProgress(true);
        this.mergeCartTask.setTargetCartId(targetCartId);
        this.mergeCartTask.execute(new Subscriber<MergeResult>() {
            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                Logger2.error(e);
                CartListPresenter2.this.view.showProgress(false);
                DialogHelper2.showError(e);
            }

            @Override // rx.Observer
            public void onNext(MergeResult result) {
                CartListPresenter2.this.view.showProgress(false);
                if (result == null) {
                    DialogHelper2.showToastById(R.string.oc_error_database);
                    return;
                }
                DialogHelper2.showToastById(R.string.oc_label_merge_success);
                // After a successful merge, the bill loader is pointed at the merge target with
                // takeFirst set and resubscribed, so the staging cart is loaded from the merged
                // bill.
                CartListPresenter2.this.billStore.setSavedCartId(targetCartId);
                CartListPresenter2.this.billStore.setTakeFirst(true);
                CartListPresenter2.this.billStore.resubscribe(true);
                // Only the non-null carts of the result are refreshed. For example, a result with
                // no current cart refreshes just the merge target.
                List<Cart> bencarts = new ArrayList<>();
                if (result.getCurrentCart() != null) {
                    bencarts.add(result.getCurrentCart());
                }
                if (result.getMergeTarget() != null) {
                    bencarts.add(result.getMergeTarget());
                }
                CartListPresenter2.this.cartListTask.refreshCarts(bencarts);
                CartListPresenter2.this.view.showEmptyCarts();
            }
        });
    }

    public void loadOverdueCarts() {
        this.savedCartsLoader.execute(new Subscriber<SavedCarts>() {
            public void onNext(SavedCarts result) {
                // A missing or empty map cancels any running overdue check and clears the overdue
                // indicator. The map, even if it is null, is still passed to showCartGroups below.
                if (result.getMap() == null || result.getMap().isEmpty()) {
                    CartListPresenter2.this.outdatedCheckTask.unsubscribe();
                    CartListPresenter2.this.view.showOverdueStatus(false);
                } else {
                    List<Cart> list = new ArrayList<>();
                    for (List<Cart> value : result.getMap().values()) {
                        list.addAll(value);
                    }
                    // list is a new ArrayList, so the removals below do not shrink what the
                    // overdue check was given. The check still sees every cart, outdated ones
                    // included, and its label comes from the overdue string resource.
                    CartListPresenter2.this.outdatedCheckTask.setCarts(list, OchaApp.getInstance().getContext().getString(R.string.oc_label_overdue));
                    CartListPresenter2.this.outdatedCheckTask.executeWithUnsubscribe(new Subscriber<Boolean>() {
                        @Override // rx.Observer
                        public void onCompleted() {
                        }

                        @Override // rx.Observer
                        public void onError(Throwable e) {
                        }

                        @Override // rx.Observer
                        public void onNext(Boolean outdated) {
                            // The Boolean from the check drives the overdue indicator; errors from
                            // the check are dropped without any effect.
                            CartListPresenter2.this.view.showOverdueStatus(outdated);
                        }
                    }, true);
                    // outdated carts are removed from the grouped lists before they are shown
                    for (List<Cart> group : result.getMap().values()) {
                        // The index steps back after a removal, so the element that slid into slot
                        // i is checked next. For example, with [A outdated, B outdated, C]: A is
                        // removed at i=0, i goes to -1 and then 0; B, now at 0, is removed the
                        // same way; C at 0 is kept, and i=1 ends the loop.
                        int i = 0;
                        while (i < group.size()) {
                            if (group.get(i).isOutdated()) {
                                group.remove(i);
                                i--;
                            }
                            i++;
                        }
                    }
                }
                CartListPresenter2.this.view.showCartGroups(result.getMap());
            }

            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                Logger2.error(e);
            }
        });
    }

    /**
     * Stores the open-bill setting that isSessionActive reads and passes the whole setting to
     * showPrintStatus. A null emission leaves the earlier setting in place.
     */
    public void loadSession() {
        this.settingsTask.execute(new Subscriber<CompactSetting>() {
            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override // rx.Observer
            public void onNext(CompactSetting compactSetting) {
                if (compactSetting != null) {
                    CartListPresenter2.this.openBillSetting = compactSetting.getOpenBillSetting();
                    CartListPresenter2.this.view.showPrintStatus(compactSetting);
                }
            }
        });
    }
}
