/*
 * Suggests cash amounts for a cart total. It first rounds the total by the shop's rounding type
 * and interval, then adds amounts that can be paid with the currency's banknote denominations.
 * Settings are read once per run. A total set through setOverrideTotal replaces the cart's
 * totalDisplay for a single run.
 */
package app.cart.task;

import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import address.selection.CompactSetting;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.report.DecimalConfig;
import app.report.RoundingUtils;
import app.storage2.AppStore;
import app.task.BaseTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class CashRoundingSuggestionTask extends BaseTask<List<BigDecimal>> {

    private StagingCart cart;

    private BigDecimal overrideTotal;

    private AppStore settings;

    public CashRoundingSuggestionTask(AppStore settings, StagingCart cart,
                                      BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.cart = cart;
        this.settings = settings;

    }

    private static double[] denominations = new double[0];

    static {
        // Denominations are picked once per class load from the currency code; for any other code
        // the array stays empty and only the rounded total is suggested.
        if (DecimalConfig.getCurrencyCode().equals("thai")) {
            denominations = new double[]{20, 50, 100, 500, 1000};
        } else if (DecimalConfig.getCurrencyCode().equals("vietnam")) {
            denominations = new double[]{500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000};
        }
    }

    /**
     * Works from the largest denomination down, piling notes onto a running sum. When a note added
     * to the sum reaches the total, that amount becomes a suggestion; otherwise the note stays in
     * the sum and the same note is tried again. Example with 370: 1000 and 500 reach it, 100s add
     * up to 300 and 400 reaches it, then 300+50=350 and 350+50=400 is already there, and
     * 350+20=370 equals the total, so the result is [370, 400, 500, 1000].
     */
    private List<BigDecimal> buildSuggestions(BigDecimal totalDisplay) {
        List<BigDecimal> result = new ArrayList<>();
        result.add(totalDisplay);

        Set<Double> set = new HashSet<>();
        double totalValue = totalDisplay.doubleValue();
        set.add(totalValue);

        double accumulateValue = 0;

        for (int i = denominations.length - 1; i >= 0; i--) {
            double d = denominations[i];
            double nextValue = accumulateValue + d;
            if (nextValue >= totalValue) {
                if (!set.contains(nextValue)) {
                    // Inserting at index 1 keeps the total first, so the cap below keeps the total
                    // plus the four most recent suggestions.
                    result.add(1, BigDecimal.valueOf(nextValue).setScale(0, BigDecimal.ROUND_CEILING));
                    set.add(nextValue);
                }
            } else {
                // keep the same denomination for the next pass
                accumulateValue += d;
                i++;
            }
        }

        if (result.size() > 5) {
            result = result.subList(0, 5);
        }

        // The list is sorted only after the cap, so the output is in ascending order.
        Collections.sort(result);
        return result;
    }

    public void setOverrideTotal (BigDecimal totalAmount){
        this.overrideTotal = totalAmount;
    }

    @Override
    protected Observable<List<BigDecimal>> buildObservable() {
        return settings.getPendingItems().take(1).flatMap(new rx.functions.Func1<CompactSetting, Observable<List<BigDecimal>>>() {
            @Override
            public Observable<List<BigDecimal>> call(CompactSetting pendingItems) {
                // Both settings fall back to "0" when no settings object is emitted.
                String type = pendingItems != null ? pendingItems.getShopSettingValue(ShopSettingField.ROUNDING_TYPE) : "0";
                String interval = pendingItems != null ? pendingItems.getShopSettingValue(ShopSettingField.ROUNDING_INTERVAL) : "0";

                BigDecimal rounded = overrideTotal == null ? RoundingUtils.roundToStep(cart.totalDisplay, type, interval) :
                        RoundingUtils.roundToStep(RoundingUtils.roundToPrecision(overrideTotal), type, interval);
                // Clearing the override makes the next run use the cart's totalDisplay again.
                overrideTotal = null;
                return Observable.just(buildSuggestions(rounded));
            }
        });
    }
}
