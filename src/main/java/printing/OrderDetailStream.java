/*
 * Background task that assembles one print payload for an order. It takes the first shop setting
 * snapshot and copies the receipt footer, watermark title, logo path, points flag and tax flag
 * into a new LabelPrintPayload. It then attaches the shop address and the order, which is either
 * the OrderDraft set directly or one loaded by client id. Two member steps follow: filling contact
 * notes and point balance from the member account, then computing pay-reward points from the
 * shop's reward rule. Every step is a flatMap on the same mutable payload, so each step relies on
 * fields set before it.
 */
package printing;

import app.base.FileChange;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing4.LabelPrintPayload;
import app.label.settings.LabelSettings;
import app.member.MemberRepository;
import app.member.model.MemberAccountInfo;
import app.member.model.MemberPointRulePayReward;
import app.member.model.OrderMemberData;
import app.order.OrderDataStore;
import app.printsetting.PrintSettingRepository;
import app.report.OrderBuilder;
import app.report.StringUtils;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.task.BaseTask;

import address.selection.Address;
import address.selection.CompactSetting;
import address.selection.LocalizedTexts;
import address.selection.ReceiptSetting;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OrderDetailStream extends BaseTask<LabelPrintPayload> {

    /**
     * Used only when no OrderDraft was set, to load one by client id.
     */
    OrderDataStore orderRepository;
    /**
     * Queried for the shop address; an error there is swallowed so the payload still goes out.
     */
    CacheStore addressRepository;
    PrintSettingRepository printSettingRepository;
    /**
     * Used for the member account lookup and for the pay-reward rule.
     */
    MemberRepository memberRepository;
    AppStore appStore;

    /**
     * When non-null, this wins over orderId and the order store is never queried.
     */
    private OrderDraft order;
    private String orderId;
    private String locale;
    private int printType;
    private String taxInvoiceUrl;
    /**
     * Defaults to true, so tax is included unless setIncludeTax(false) is called.
     */
    private boolean includeTax = true;


    protected OrderDetailStream(BackgroundExecutor executor,
                                SchedulerProvider scheduler,
                                PrintSettingRepository printSettingRepository,
                                OrderDataStore orderRepository,
                                AppStore appStore,
                                MemberRepository memberRepository,
                                CacheStore addressRepository) {
        super(executor, scheduler);

        this.printSettingRepository = printSettingRepository;
        this.orderRepository = orderRepository;
        this.appStore = appStore;
        this.addressRepository = addressRepository;
        this.memberRepository = memberRepository;
    }

    @Override
    protected Observable<LabelPrintPayload> buildObservable() {
        // Locale, order id and order are read here, when the observable is built, so later setter
        // calls do not affect it; taxInvoiceUrl, printType and includeTax are read later, inside the
        // callbacks.
        final String localLocale = locale;
        final String localOrderId = orderId;
        final OrderDraft localOrder = order;

        // take(1) keeps only the first snapshot, so later setting changes do not start further
        // payloads within this subscription.
        return appStore
                .getPendingItems()
                .take(1)
                .flatMap(new Func1<CompactSetting, Observable<LabelPrintPayload>>() {
                    @Override
                    public Observable<LabelPrintPayload> call(CompactSetting data) {

                        if (data != null && data.shopProfile!=null) {
                            // Set up label print payload data
                            final LabelPrintPayload payload = new LabelPrintPayload();
                            payload.taxInvoiceUrl = taxInvoiceUrl;
                            payload.printType = printType;
                            payload.shopProfile = data.shopProfile;

                            // Determine footer and watermark text
                            ReceiptSetting receiptSetting = data.receiptSetting;
                            // Footer, title and logo path stay unset when there is no receipt
                            // section; only inside one does a missing logo become an empty path.
                            if(receiptSetting!=null) {
                                payload.footer = receiptSetting.footer;

                                LocalizedTexts watermark = receiptSetting.watermark;
                                if (watermark != null) {
                                    // The title uses the locale captured at build time, not the
                                    // current field.
                                    payload.title = watermark.getText(localLocale);
                                }

                                // Set up logo tag details
                                FileChange logoData = data.receiptSetting.logoData;
                                if (logoData != null) {
                                    payload.logoPath = logoData.path;
                                } else {
                                    payload.logoPath = "";
                                }
                            }

                            // Only the exact string "1" enables points; null, "0" or any other
                            // value gives false.
                            payload.pointsEnabled = "1".equals(data.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED));
                            payload.includeTax = includeTax;

                            // Append order setting
                            payload.settings = new LabelSettings(data);

                            // Load address details
                            // Format payload and append all fields
                            return addressRepository
                                    .getSyncStatus(!"en".equals(locale))
                                    .take(1)
                                    .map(new Func1<Address, LabelPrintPayload>() {
                                        @Override
                                        public LabelPrintPayload call(Address address1) {

                                            // The address is written onto the profile object taken
                                            // from the setting, so that setting's profile gains it
                                            // too. The lookup flag above is true for any locale
                                            // except "en", and it reads the locale field when the
                                            // setting arrives rather than the copy captured at
                                            // build time.
                                            payload.shopProfile.address = address1;
                                            return payload;
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, LabelPrintPayload>() {
                                        // Any address error yields the payload as built so far, so
                                        // a failed address lookup does not stop the print data.
                                        @Override
                                        public LabelPrintPayload call(Throwable ex) {
                                            return payload;
                                        }
                                    });
                        }

                        // Reached when the setting or its shop profile is null; one null item is
                        // emitted in place of a payload.
                        return Observable.just(null);
                    }
                })
                .flatMap(new Func1<LabelPrintPayload, Observable<LabelPrintPayload>>() {
                    @Override
                    public Observable<LabelPrintPayload> call(LabelPrintPayload payload) {
                        // An order set directly is used as is; orderId matters only when that
                        // order is null.
                        if (localOrder != null) {
                            payload.order = localOrder;
                            return Observable.just(payload);
                        }

                        // If the lookup emits nothing, no payload reaches the member steps and the
                        // stream completes without a value.
                        return orderRepository
                                .findOrderByClientId(localOrderId)
                                .map(new Func1<OrderDraft, LabelPrintPayload>() {
                                    @Override
                                    public LabelPrintPayload call(OrderDraft o) {
                                        payload.order = o;
                                        return payload;
                                    }
                                });
                    }
                }) .flatMap(new Func1<LabelPrintPayload, Observable<LabelPrintPayload>>() {
            @Override
            public Observable<LabelPrintPayload> call(final LabelPrintPayload payload) {
                // Relies on the order set in the previous step. It skips the account lookup when
                // there is no member data, membership is off, or the redeem note is already
                // non-empty; this step itself fills that note.
                OrderMemberData memberData = payload.order.detail.member;
                if (memberData == null || !memberData.enabled || !StringUtils.isEmpty(memberData.getRedeemNote())) {
                    return Observable.just(payload);
                }

                return memberRepository.getById(payload.order.detail.member.getMemberId()).map(new Func1<MemberAccountInfo, LabelPrintPayload>() {
                    @Override
                    public LabelPrintPayload call(MemberAccountInfo memberAccountInfo) {
                        // A null account leaves the notes and balance as they were.
                        if (memberAccountInfo != null) {
                            // The phone number goes into the redeem note and the account name into
                            // the reward note.
                            payload.order.detail.member.setRedeemNote(memberAccountInfo.getPhoneNumber());
                            payload.order.detail.member.setRewardNote(memberAccountInfo.getName());

                            boolean isBscOrCI = false;
                            List<OrderPayment> realPayments = payload.order.detail.getValidPayments();

                            // A null or empty payment list leaves the flag false, so the redeemed
                            // points are subtracted below; one matching payment is enough to set
                            // it.
                            if (realPayments != null && !realPayments.isEmpty()) {
                                for (OrderPayment orderPayment : realPayments) {
                                    if ((OrderBuilder.isAirpayBscOrDynamic(orderPayment.type))) {
                                        isBscOrCI = true;
                                        break;
                                    }
                                }
                            }

                            // For these payment types the full total point balance is stored;
                            // otherwise the redeemed points are subtracted from it.
                            if (isBscOrCI) {
                                payload.order.detail.member.setLastUpdateTime(memberAccountInfo.getTotalPoint());
                            } else {
                                // Example: a total of 500 points with 120 redeemed stores 380.
                                payload.order.detail.member.setLastUpdateTime(memberAccountInfo.getTotalPoint() - payload.order.detail.member.getRedeemPoints());
                            }

                        }
                        return payload;
                    }
                });
            }
        }).flatMap(new Func1<LabelPrintPayload, Observable<LabelPrintPayload>>() {
            @Override
            public Observable<LabelPrintPayload> call(final LabelPrintPayload payload) {
                // Runs for every payload, member or not, since rewardEnabled is set on all of
                // them.
                return memberRepository.getPayRewardRule().map(new Func1<MemberPointRulePayReward, LabelPrintPayload>() {
                    @Override
                    public LabelPrintPayload call(final MemberPointRulePayReward y) {
                        // Rewards are enabled only for a rule with a money amount and a non-zero
                        // point count; a null rule disables them.
                        payload.rewardEnabled = y != null && y.getMoney() != null && y.getPoints() != 0;
                        // Only orders with serverId 0 and an enabled member get their balance and
                        // reward adjusted; other orders only have rewardEnabled set.
                        if (payload.order.serverId == 0L && payload.order.detail.member != null && payload.order.detail.member.enabled) {
                            if (payload.order.detail.member.getLastUpdateTime() != null)
                                payload.order.detail.member.setLastUpdateTime(payload.order.detail.member.getLastUpdateTime() - payload.order.detail.member.getRedeemPoints());
                            // A non-zero payReward means reward points are already set, so they
                            // are not computed again; a zero amount to reward also skips this
                            // block.
                            if (payload.order.detail.getTotalMoneyToReward().compareTo(BigDecimal.ZERO) != 0 && payload.order.detail.member.getPayReward() == 0 && payload.rewardEnabled) {
                                // Example: 257.50 to reward under a rule of 1 point per 10 gives
                                // 257.50 × 1 / 10 = 25.75, rounded down to 25.
                                long rewardPoints = payload.order.detail.getTotalMoneyToReward()
                                        .multiply(new BigDecimal(y.getPoints()))
                                        .divide(y.getMoney(), 0, RoundingMode.DOWN).longValue();
                                payload.order.detail.member.setPayReward(rewardPoints);

                                // Without a balance, only payReward is set; with one, the reward
                                // is also added to the balance.
                                if (payload.order.detail.member.getLastUpdateTime() != null) {
                                    payload.order.detail.member.setLastUpdateTime(payload.order.detail.member.getLastUpdateTime() + rewardPoints);
                                }
                            }

                        }
                        return payload;
                    }
                });
            }
        });
    }

    /**
     * Read inside the callbacks, so a change made after building but before the payload is
     * assembled still takes effect.
     */
    public void setIncludeTax(boolean includeTax) {
        this.includeTax = includeTax;
    }

    /**
     * The watermark uses the value captured when building, while the address lookup reads this
     * field later.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Captured when the observable is built; changing it afterwards does not affect a chain that
     * is already built.
     */
    public void setOrder(OrderDraft order) {
        this.order = order;
    }

    /**
     * Captured at build time like the order, and ignored whenever an order is set.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Read when the setting arrives, not at build time, like the tax invoice URL.
     */
    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public void setTaxInvoiceUrl(String taxInvoiceUrl) {
        this.taxInvoiceUrl = taxInvoiceUrl;
    }

}
