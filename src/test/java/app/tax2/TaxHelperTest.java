/*
 * Checks the tax-type choices TaxHelper offers and the mapping between tax types and their labels.
 * buildTaxOptions takes the shop's taxes and the id of the tax being edited. It returns the option
 * labels with a flag for whether VAT is offered. The labels come from resources, so setUp gives
 * AppContextProvider a context first.
 */
package app.tax2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.language.AppContextProvider;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tax.model.Tax;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaxHelperTest {

    @Before
    public void setUp() {
        AppContextProvider.setLanguageContext(RuntimeEnvironment.getApplication());
    }

    private static Tax tax(String clientId, boolean enabled) {
        Tax tax = new Tax();
        tax.clientId = clientId;
        tax.enabled = enabled;
        return tax;
    }

    @Test
    public void vatIsOfferedOnlyWithoutAnotherEnabledTax() {
        // With no taxes at all both options are offered and VAT is allowed.
        Pair<List<String>, Boolean> none = TaxHelper.buildTaxOptions(Collections.<Tax>emptyList(), null);
        assertEquals(2, none.getFirst().size());
        assertTrue(none.getSecond());

        List<Tax> taxes = Arrays.asList(tax("a", true), tax("b", false));
        // Tax a is enabled and is not the one being edited (c), so only one option remains and VAT
        // is not offered.
        Pair<List<String>, Boolean> other = TaxHelper.buildTaxOptions(taxes, "c");
        assertEquals(1, other.getFirst().size());
        assertFalse(other.getSecond());

        // Editing a itself lifts the limit: its own enabled state does not count against it.
        Pair<List<String>, Boolean> selected = TaxHelper.buildTaxOptions(taxes, "a");
        assertEquals(2, selected.getFirst().size());
        assertTrue(selected.getSecond());

        // A disabled tax never blocks VAT, so both options stay.
        assertEquals(2, TaxHelper.buildTaxOptions(Collections.singletonList(tax("b", false)), "c").getFirst().size());
    }

    @Test
    public void taxTypeIsReadBackFromItsLabel() {
        List<String> labels = TaxHelper.defaultTaxTypeTexts();
        // The first default label maps to TAX_NORMAL and the second to VAT, and taxTypeLabel turns
        // the VAT id back into that same label.
        assertEquals(TaxType.TAX_NORMAL, TaxHelper.taxTypeFromText(labels.get(0)));
        assertEquals(TaxType.VAT, TaxHelper.taxTypeFromText(labels.get(1)));
        assertEquals(labels.get(1), TaxHelper.taxTypeLabel(TaxType.VAT.id));
    }
}
