/*
 * Runs CashRoundingSuggestionTask on a cart total, with the rounding settings supplied through a
 * proxied AppStore. It checks the first list of cash amounts the task emits. The currency is
 * switched to the Thai setting for the whole class and restored afterwards.
 */
package app.cart.task;

import static org.junit.Assert.assertEquals;

import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.report.DecimalConfig;
import app.storage2.AppStore;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.fee.model.RoundingMode;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rx.Observable;

/** Quick cash amounts on the charge screen: the rounded total, then what stacks of baht notes reach, five at most. */
public class CashRoundingSuggestionTaskTest {

    /**
     * Holds the currency that was set before the class ran. DecimalConfig is changed statically,
     * so leaving it changed would carry into later tests.
     */
    private static String currency;

    @BeforeClass
    public static void thaiNotes() {
        currency = DecimalConfig.getCurrencyCode();
        DecimalConfig.setCurrencyCode("thai");
    }

    @AfterClass
    public static void restoreCurrency() {
        DecimalConfig.setCurrencyCode(currency);
    }

    /**
     * The rounding type is passed as its mode id and the step as text, the same string form the
     * shop settings use.
     */
    private static List<BigDecimal> suggest(String total, RoundingMode mode, String step) {
        final CompactSetting settings = new CompactSetting();
        settings.shopSettings = new ArrayList<>(Arrays.asList(
                new ShopSetting(ShopSettingField.ROUNDING_TYPE, String.valueOf(mode.id)),
                new ShopSetting(ShopSettingField.ROUNDING_INTERVAL, step)));
        // The dynamic proxy answers getPendingItems with the settings and returns null for every
        // other AppStore method.
        AppStore store = (AppStore) Proxy.newProxyInstance(AppStore.class.getClassLoader(), new Class<?>[]{AppStore.class},
                (proxy, method, args) -> method.getName().equals("getPendingItems") ? Observable.just(settings) : null);
        StagingCart cart = new StagingCart();
        cart.totalDisplay = new BigDecimal(total);
        // The last two constructor arguments are null. buildObservable is called directly and the
        // test blocks for its first emission.
        return new CashRoundingSuggestionTask(store, cart, null, null).buildObservable().toBlocking().first();
    }

    /**
     * Checks the size first, then each value with compareTo, so 130 matches 130.00.
     */
    private static void assertAmounts(List<BigDecimal> actual, int... expected) {
        assertEquals(actual.toString(), expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(actual.toString(), 0, BigDecimal.valueOf(expected[i]).compareTo(actual.get(i)));
        }
    }

    /**
     * With NONE the total of 130 stays unrounded and leads the list. Only five amounts follow it,
     * lowest first.
     */
    @Test
    public void notesThatCoverTheTotalKeepingTheFiveLowest() {
        // 1000 also covers 130 but falls outside the five kept.
        assertAmounts(suggest("130", RoundingMode.NONE, "0"), 130, 140, 150, 200, 500);
    }

    /**
     * ROUNDING_UP with a step of 10 turns 123 into 130, so the list matches the 130 case.
     * ROUNDING_DOWN turns 123 into 120, which then leads its list.
     */
    @Test
    public void theTotalIsRoundedToTheShopStepFirst() {
        assertAmounts(suggest("123", RoundingMode.ROUNDING_UP, "10"), 130, 140, 150, 200, 500);
        // A 100 and a 20 make exactly 120, so 140 is never reached.
        assertAmounts(suggest("123", RoundingMode.ROUNDING_DOWN, "10"), 120, 150, 200, 500, 1000);
    }
}
