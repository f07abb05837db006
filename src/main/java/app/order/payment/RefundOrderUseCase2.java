/*
 * Records a refund against an order and saves it. buildObservable refetches the stored order,
 * checks that the refund fits within what remains on its payment, and hands the order to
 * refundOrder, which appends the refund record, marks the draft and its inner order refunded,
 * saves through updateOrder and waits for syncIngredients before emitting the saved draft. If the
 * fetch or the save fails, the locally held order is refunded instead unless it already contains
 * the refund. setOrderAndRefund supplies both inputs and must come before the stream is built.
 */
package app.order.payment;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.payment.PaymentApi;
import app.pos.OrderView;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord;

import ingredient.Ingredient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RefundOrderUseCase2 extends BaseTask<OrderDraft> {
    private final OrderDataStore repository;
    private final PaymentApi dataRepository;
    private OrderDraft order;
    private OrderRefundRecord refund;

    protected RefundOrderUseCase2(final OrderDataStore repository,
                                  final PaymentApi dataRepository,
                                  final BackgroundExecutor executor,
                                  final SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.repository = repository;
        this.dataRepository = dataRepository;
    }

    /**
     * Mutates the given draft in place before saving, so the caller's object holds the refund even
     * when the save fails.
     */
    private Observable<OrderDraft> refundOrder(final OrderDraft orderDraft,
                                               final OrderRefundRecord orderRefund) {
        final OrderBundle orderBundle = orderDraft.detail;
        // The refund list may be absent; creating it lets the add below succeed.
        if (orderBundle.refunds == null) {
            orderBundle.refunds = new ArrayList<>();
        }
        orderDraft.detail.refunds.add(orderRefund);
        orderDraft.addStatus(OrderStatus.ORDER_STATUS_REFUNDED);
        orderDraft.detail.order.addStatus(OrderStatus.ORDER_STATUS_REFUNDED);
        return repository.updateOrder(orderDraft)
            .flatMap(new Func1<OrderDraft, Observable<OrderDraft>>() {
                @Override
                public Observable<OrderDraft> call(final OrderDraft draft) {
                    return dataRepository.syncIngredients()
                        .map(new Func1<List<Ingredient>, OrderDraft>() {
                            @Override
                            public OrderDraft call(final List<Ingredient> payments) {
                                return draft;
                            }
                        });
                }
            });
    }

    @Override
    protected Observable<OrderDraft> buildObservable() {
        // Without an order, its detail or a refund, the stream emits a single null and saves
        // nothing.
        if (order == null || order.detail == null || refund == null) {
            return Observable.just(null);
        } else {
            final long orderIndex = order.serverId;
            // An OrderView store is looked up by host id, any other store by server id.
            return repository.fetchOrdersByIds(Arrays.asList(repository instanceof OrderView ? order.hostId : orderIndex))
                .flatMap(new Func1<List<OrderDraft>, Observable<OrderDraft>>() {
                    @Override
                    public Observable<OrderDraft> call(final List<OrderDraft> drafts) {
                        // When the fetch yields no usable draft, the refund is applied to the
                        // locally held order below.
                        if (drafts != null && !drafts.isEmpty() && drafts.get(0).detail != null) {
                            final OrderBundle orderBundle = drafts.get(0).detail;
                            final OrderPayment payment =
                                orderBundle.findPaymentByClientId(refund.paymentId);
                            final List<OrderRefundRecord> refundRecords =
                                orderBundle.getSucceededRefundsByPaymentId(refund.paymentId);
                            // Sums succeeded refunds for this payment. Example: 100 to pay plus 10
                            // tips with 30 already refunded leaves 80; a refund of 90 gives 80
                            // below 90, so the fetched draft is emitted unsaved, while a refund of
                            // 80 proceeds.
                            BigDecimal refundedMoney = BigDecimal.ZERO;
                            for (OrderRefundRecord record : refundRecords) {
                                refundedMoney = refundedMoney.add(record.refundedValue);
                            }
                            if (payment.moneyToPay.add(payment.moneyTips)
                                .subtract(refundedMoney)
                                .compareTo(refund.refundedValue) < 0) {
                                return Observable.just(drafts.get(0));
                            }
                            // The fresh copy replaces the field so the refund lands on stored
                            // state and the error handler below sees the same object.
                            order = drafts.get(0);
                        }
                        return refundOrder(order, refund);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<OrderDraft>>() {
                    @Override
                    public Observable<OrderDraft> call(final Throwable throwable) {
                        // When the order already holds the refund, for example because refundOrder
                        // added it before its save failed, the error is passed on instead of
                        // adding the record a second time.
                        if (order.detail.refunds != null && order.detail.refunds.contains(refund)) {
                            return Observable.error(throwable);
                        }
                        return refundOrder(order, refund);
                    }
                });
        }
    }

    public void setOrderAndRefund(final OrderDraft order, final OrderRefundRecord refund) {
        this.order = order;
        this.refund = refund;
    }
}
