/*
 * Presenter that pushes the staging cart and a member's account info to an AddOrderToCartView.
 * loadCart and loadMemberInfo each start a subscription whose onNext forwards the value to the
 * view. Errors and completion are ignored, so the view keeps whatever it last showed. The five
 * task fields are filled through MemberPresenterInjector and are all released in unsubscribe2.
 */
package app.cart4;

import app.cart.task.ObserveStagingCartUsecase;
import app.membership.query.MembershipByIdTask;
import app.mvp.BasePresenter;
import app.member.model.MemberAccountInfo;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import rx.Subscriber;

/**
 * Presenter that loads the staging cart and member info.
 */
public class MemberPresenter extends BasePresenter<AddOrderToCartView> {
    /**
     * Package-private so MemberPresenterInjector can assign them; the constructor sets none of
     * them.
     */
    ObserveStagingCartUsecase cartSource;
    KitchenPrintTask kitchenPrintTask;
    KitchenPrintJob kitchenPrintJob;
    KitchenFailedPrintingRetryTask kitchenRetryTask;
    MembershipByIdTask memberSource;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // Each of the five fields is dereferenced here, so all must be injected before this runs.
        cartSource.unsubscribe();
        kitchenPrintTask.unsubscribe();
        kitchenPrintJob.unsubscribe();
        kitchenRetryTask.unsubscribe();
        memberSource.unsubscribe();
    }

    public void loadMemberInfo(Long memberId){
        // The id is set on the shared task before it executes, so a later call replaces the member
        // being loaded.
        memberSource.setMemberId(memberId);
        memberSource.executeWithUnsubscribe(new Subscriber<MemberAccountInfo>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(MemberAccountInfo memberAccountInfo) {
                view.setMemberInfo(memberAccountInfo);
            }
        },true);
    }

    public MemberPresenter(AddOrderToCartView view) {
        super(view);
    }

    public void loadCart() {
        cartSource.executeWithUnsubscribe(new Subscriber<StagingCart>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(StagingCart stagingCart) {
                view.showItems(stagingCart);
            }
        },true);
    }

}
