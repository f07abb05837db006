package com.ixtefen.android.ocha.domain.interactor.cart.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Which extra fees a cart charges: a fee changed on the staging cart replaces the saved one with the same id. */
public class StagingCartTest {

    private static CartExtraFee fee(String id, boolean enabled) {
        CartExtraFee fee = new CartExtraFee();
        fee.extraFeeId = id;
        fee.enabled = enabled;
        return fee;
    }

    @Test
    public void stagedFeesOverrideSavedFeesOfTheSameId() {
        StagingCart cart = new StagingCart();
        CartExtraFee stagedOn = fee("a", true);
        CartExtraFee savedKept = fee("c", true);
        cart.stagingExtraFees = new ArrayList<>(List.of(stagedOn, fee("b", false)));
        cart.cartSets = new ArrayList<>(List.of(fee("a", true), fee("b", true), savedKept, fee("d", false)));

        List<CartExtraFee> active = cart.getActiveExtraFees();

        // "b" switched off on the staging cart hides the saved "b"; the saved "d" is off itself.
        assertEquals(2, active.size());
        assertSame(stagedOn, active.get(0));
        assertSame(savedKept, active.get(1));
    }
}
