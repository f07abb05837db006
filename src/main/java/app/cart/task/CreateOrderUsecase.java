/*
 * Builds an order draft from the staging cart, payment settings and member data. It combines tax
 * and shop settings, the next receipt number, per-item member point rules and the pay-reward rule.
 * Callers fill the fields through the setters; buildObservable runs createOrder and hands the
 * draft to orderHandler. prepareForPayments separately either adds a new paying entry to a draft
 * that already has payments or gives it its first generated payment. reset clears the per-order
 * fields between orders.
 */
package app.cart.task;

import app.cart.pricing.TaxInfo;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.MemberRepository;
import app.member.model.MemberAccountInfo;
import app.member.model.MemberPointRuleObjectData;
import app.member.model.MemberPointRulePayReward;
import app.member.model.MemberRewardData;
import app.member.model.OrderMemberData;
import app.order.OrderDataStore;
import app.order.payment.OrderCreateUseCase;
import app.order.task.TaxSettingUseCase;
import app.payment2.PaymentBatch;
import app.payment2.PaymentCollector;
import app.payment2.PaymentRecord;
import app.report.AppLog;
import app.report.OrderBuilder;
import app.report.SessionState;
import app.task.ProvidedTask;
import address.selection.CompactSetting;
import app.util.Pair2;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointObjectType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.functions.Func5;

public class CreateOrderUsecase extends ProvidedTask<OrderDraft> {
  private final OrderDataStore orderRepository;
  private final OrderCreateUseCase orderHandler;
  /**
   * Must be set before createOrder or prepareForPayments, since the items to pay are merged from
   * it and createOrder logs its clientId.
   */
  private StagingCart stagingCart;
  private BigDecimal tipAmount;
  private BigDecimal moneyCollected;
  private OrderPaymentType paymentType;
  private String orderNote;
  private List<PaymentRecord> extraCharges;
  /**
   * When null, createOrder builds a one-batch collector and stores it here, so later runs reuse it
   * until reset or setSplitBill.
   */
  private PaymentCollector splitBill;
  private TaxInvoice taxInvoice;
  /**
   * When true, createOrder does not save the receipt count.
   */
  private boolean keepOpen;
  private final MemberRepository memberRepository;
  /**
   * createOrder writes fields from the member account into this object.
   */
  private OrderMemberData memberInfo;

  private final TaxSettingUseCase settingsRepository;

  public CreateOrderUsecase(EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, TaxSettingUseCase settingsRepository, OrderDataStore orderRepository, MemberRepository memberRepository, OrderCreateUseCase orderHandler) {
    super(eventBus, backgroundExecutor, schedulerProvider);
    this.orderRepository = orderRepository;
    this.memberRepository = memberRepository;
    this.orderHandler = orderHandler;
    this.settingsRepository = settingsRepository;
  }

  public Observable<OrderDraft> prepareForPayments(final OrderDraft draft) {
    // a draft that already has payments gets a new paying entry and its earlier payments are disabled
    if (draft.detail.payments != null && draft.detail.payments.size() > 0) {
      OrderPayment paying = new OrderPayment();
      // The new entry is copied from the first payment with the current paymentType and put at
      // sequence 0.
      paying.copyAsPaying(draft.detail.payments.get(0), paymentType);
      paying.sequence = 0;

      for (OrderPayment payment : draft.detail.payments) {
        payment.enabled = false;
        if (payment.method != null) {
          payment.method.enabled = false;
        }
        if (payment.methods != null && !payment.methods.isEmpty()) {
          for (OrderPaymentMethod method : payment.methods) {
            method.enabled = false;
          }
        }
      }
      draft.detail.payments.add(paying);
      return Observable.just(draft);
    }

    settingsRepository.setWithNotify(false);
    // The list named clientIds holds itemId values, used to look up item point rules.
    List<CartItem> items = OrderBuilder.mergeStagingItems(stagingCart);
    final List<String> clientIds = new ArrayList<>();
    for (CartItem item : items) {
      clientIds.add(item.itemId);
    }

    Observable<Pair2<TaxInfo, CompactSetting>> taxesObservable = settingsRepository.loadTaxAndSettings();
    Observable<Integer> nextOrderNumberObservable = orderRepository.getNextReceiptCount();
    Observable<List<MemberPointRuleObjectData>> memberPointRuleList = memberRepository.getObjectPointRules(clientIds, MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.getValue());
    Observable<MemberPointRulePayReward> memberPointRulePayRewards = memberRepository.getPayRewardRule();

    // combineLatest emits once all four sources have emitted and again whenever any of them emits,
    // so the draft can be rebuilt more than once.
    return Observable.combineLatest(taxesObservable, nextOrderNumberObservable, memberPointRuleList, memberPointRulePayRewards, new Func4<Pair2<TaxInfo, CompactSetting>, Integer, List<MemberPointRuleObjectData>, MemberPointRulePayReward, OrderDraft>() {
      @Override
      public OrderDraft call(Pair2<TaxInfo, CompactSetting> taxAndSettings, Integer startNumber, List<MemberPointRuleObjectData> memberPointRuleList, MemberPointRulePayReward setPointRewards) {
        TaxInfo taxData = taxAndSettings.first;
        CompactSetting settingData = taxAndSettings.second;
        // Tax is enabled only for a VAT-registered shop profile; a missing profile disables it.
        taxData.taxEnabled = settingData.shopProfile == null ? false : settingData.shopProfile.vatRegistered;

        String cashierId = SessionState.getFullName();

        List<CartItem> itemsToPay = OrderBuilder.mergeStagingItems(stagingCart);

        // pay-all
        BigDecimal moneyPayable = BigDecimal.ZERO;
        BigDecimal moneyToPay = BigDecimal.ZERO;
        // Payable and to-pay start at zero and a null tip becomes zero; the last two arguments are
        // null, while createOrder passes extraCharges in the last one.
        PaymentBatch paymentBatch = new PaymentBatch(itemsToPay, paymentType, moneyPayable, moneyToPay, moneyCollected, tipAmount != null ? tipAmount : BigDecimal.ZERO, taxInvoice, orderNote, null, null);

        MemberRewardData memberRewardData = new MemberRewardData().setMemberPointRuleList(memberPointRuleList).updatePointEnabled(settingData).updatePointRewardEnable(setPointRewards);

        // only the first generated payment is taken over into the draft
        OrderDraft orderDraft = OrderBuilder.generateOrder(settingData, cashierId, taxData, stagingCart,
            startNumber, Collections.singletonList(paymentBatch), keepOpen,
            (memberInfo != null && memberInfo.getTotalAmount() != null && memberInfo.getTotalAmount().compareTo(BigDecimal.ZERO) > 0) ? memberInfo.getTotalAmount() : BigDecimal.ZERO,
            memberRewardData
        );

        // The draft's payments are replaced only when the generated order has any; otherwise they
        // stay as they were.
        if (orderDraft.detail.payments != null && orderDraft.detail.payments.size() > 0) {
          draft.detail.payments = new ArrayList<>();
          draft.detail.payments.add(orderDraft.detail.payments.get(0));
        }

        // The caller's draft is returned with its payments changed; the generated orderDraft
        // itself is discarded.
        return draft;
      }
    });
  }

  public Observable<OrderDraft> createOrder() {
    settingsRepository.setWithNotify(false);
    List<CartItem> items = OrderBuilder.mergeStagingItems(stagingCart);
    final List<String> clientIds = new ArrayList<>();
    for (CartItem item : items) {
      clientIds.add(item.itemId);
    }

    // Without member info a null account is emitted, so combineLatest still gets a value from all
    // five sources; this also means accountInfo is non-null only when memberInfo is set.
    final Observable<MemberAccountInfo> memberObservable = memberInfo != null ? memberRepository.getById(memberInfo.getMemberId()) : Observable.just(null);

    Observable<Pair2<TaxInfo, CompactSetting>> taxesObservable = settingsRepository.loadTaxAndSettings();
    Observable<Integer> nextOrderNumberObservable = orderRepository.getNextReceiptCount();
    Observable<List<MemberPointRuleObjectData>> memberPointRuleList =
        memberRepository.getObjectPointRules(clientIds, MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.getValue());
    Observable<MemberPointRulePayReward> memberPointRulePayRewards = memberRepository.getPayRewardRule();

    return Observable.combineLatest(taxesObservable,
        nextOrderNumberObservable,
        memberPointRuleList,
        memberObservable,
        memberPointRulePayRewards,
        new Func5<Pair2<TaxInfo, CompactSetting>,
            Integer, List<MemberPointRuleObjectData>,
            MemberAccountInfo,
            MemberPointRulePayReward,
            OrderDraft>() {
          @Override
          public OrderDraft call(Pair2<TaxInfo, CompactSetting> taxAndSettings,
                              Integer startNumber,
                              List<MemberPointRuleObjectData> memberRulePoints,
                              MemberAccountInfo accountInfo,
                              MemberPointRulePayReward setPointRewards) {

            TaxInfo taxData = taxAndSettings.first;
            CompactSetting settingData = taxAndSettings.second;
            taxData.taxEnabled = settingData.shopProfile == null ? false : settingData.shopProfile.vatRegistered;
            String cashierId = SessionState.getFullName();

            List<CartItem> itemsToPay = OrderBuilder.mergeStagingItems(stagingCart);

            if (itemsToPay == null) {
              AppLog.info("CreateOrderUsecase mStagingCart id " + stagingCart.clientId + "itemsToPay null");
            } else {
              AppLog.info("CreateOrderUsecase mStagingCart id " + stagingCart.clientId + "itemsToPay " + itemsToPay.size());
            }

            // pay-partial
            if (splitBill == null) {
              // Stored in the field, so a repeated run adds no second batch.
              splitBill = new PaymentCollector();
              // pay -all
              BigDecimal moneyPayable = BigDecimal.ZERO;
              BigDecimal moneyToPay = BigDecimal.ZERO;
              PaymentBatch paymentBatch = new PaymentBatch(itemsToPay, paymentType, moneyPayable, moneyToPay, moneyCollected, tipAmount != null ? tipAmount : BigDecimal.ZERO, taxInvoice, orderNote, null, extraCharges);
              splitBill.getBatches().add(paymentBatch);
            }

            // With several batches the start number drops by the batch count: start 10 with 3
            // batches gives 7, while one batch keeps 10.
            Integer realStartNumber = startNumber;
            if (splitBill.getBatches().size() > 1) {
              realStartNumber -= splitBill.getBatches().size();
            }

            MemberRewardData memberRewardData = new MemberRewardData().setMemberPointRuleList(memberRulePoints)
                .updatePointEnabled(settingData).updatePointRewardEnable(setPointRewards);

            // Safe to write to memberInfo here because accountInfo is null whenever memberInfo is
            // null.
            if (accountInfo != null) {
              memberInfo.setRedeemNote(accountInfo.getPhoneNumber());
              memberInfo.setRewardNote(accountInfo.getName());
              memberInfo.setLastUpdateTime(accountInfo.getTotalPoint());
            }

            OrderDraft orderDraft = OrderBuilder.generateOrder(
                settingData, cashierId, taxData, stagingCart, realStartNumber,
                splitBill.getBatches(), keepOpen,
                (memberInfo != null && memberInfo.getTotalAmount() != null && memberInfo.getTotalAmount().compareTo(BigDecimal.ZERO) > 0) ? memberInfo.getTotalAmount() : BigDecimal.ZERO,
                memberRewardData
            );

            // The saved count is the last receipt number used: start 10 with one payment saves 10,
            // with two saves 11. It is skipped for open orders and for drafts built from more than
            // one batch.
            if (!keepOpen && orderDraft != null && splitBill.getBatches().size() <= 1) {
              orderRepository.saveCurrentReceiptCount(realStartNumber + orderDraft.detail.payments.size() - 1);
            }

            // Member data is attached only for a single batch; the object from memberInfo.copy()
            // gets the draft's client id and time.
            if (orderDraft != null && splitBill.getBatches().size() == 1) {
              if (memberInfo != null) {
                OrderMemberData orderMemberData = memberInfo.copy();
                orderMemberData.setOrderCid(orderDraft.clientId);
                orderMemberData.setClientTime(orderDraft.clientTime);
                orderDraft.detail.member = orderMemberData;
                // A positive member total also becomes a point payment on the first payment, using
                // the member's redeem points.
                if (orderMemberData.getTotalAmount() != null && orderMemberData.getTotalAmount().compareTo(BigDecimal.ZERO) > 0) {
                  orderDraft.detail.payments.get(0).addPointPayment(orderMemberData.getTotalAmount(), orderMemberData.getRedeemPoints());
                }
              }
            }
            return orderDraft;
          }
        });
  }

  /**
   * extraCharges is cleared here too, so it does not carry over to the next order.
   */
  public void reset() {
    // Clearing splitBill makes the next createOrder build a fresh single-batch collector.
    this.stagingCart = null;
    this.extraCharges = null;
    this.tipAmount = null;
    this.moneyCollected = null;
    this.paymentType = null;
    this.splitBill = null;
    this.taxInvoice = null;
    this.orderNote = null;
    this.keepOpen = false;
    this.memberInfo = null;
  }

  /**
   * The handler is given the draft before its observable is built, so the task's result is
   * whatever the handler emits.
   */
  private Func1<OrderDraft, Observable<OrderDraft>> afterCreate() {
    return new Func1<OrderDraft, Observable<OrderDraft>>() {
      @Override
      public Observable<OrderDraft> call(OrderDraft orderDraft) {
        orderHandler.setOrder(orderDraft);
        return orderHandler.buildObservable();
      }
    };
  }

  public void setMemberInfo(OrderMemberData memberInfo) {
    this.memberInfo = memberInfo;
  }

  public void setMoneyCollected(BigDecimal moneyCollected) {
    this.moneyCollected = moneyCollected;
  }

  public void setPaymentType(OrderPaymentType paymentType) {
    this.paymentType = paymentType;
  }

  public void setOrderNote(String orderNote) {
    this.orderNote = orderNote;
  }

  public void setExtraCharges(List<PaymentRecord> extraCharges) {
    this.extraCharges = extraCharges;
  }

  /**
   * A collector with more than one batch changes the receipt numbering and skips the saved count
   * and the member attachment.
   */
  public void setSplitBill(PaymentCollector splitBill) {
    this.splitBill = splitBill;
  }

  public void setStagingCart(StagingCart stagingCart) {
    this.stagingCart = stagingCart;
  }

  public void setTaxInvoice(TaxInvoice taxInvoice) {
    this.taxInvoice = taxInvoice;
  }

  public void setTipAmount(BigDecimal tipAmount) {
    this.tipAmount = tipAmount;
  }


  @Override
  protected Observable<OrderDraft> buildObservable() {
    return createOrder().flatMap(afterCreate());
  }

  public void setKeepOpen(boolean keepOpen) {
    this.keepOpen = keepOpen;
  }

}
