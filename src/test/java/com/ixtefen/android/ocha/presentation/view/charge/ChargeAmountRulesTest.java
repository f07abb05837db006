/*
 * Checks two money rules on screens hosted in a bare activity: on the cash screen, received cash
 * below the total shows no change in red and blocks confirm, and on the split screen, a typed
 * amount is capped at what remains and zero blocks proceeding. The `host` helper attaches a
 * fragment and runs its pending work. The `press` helper then drives the keypad the way a finger
 * would, by touching the centre of a key in a 4x4 grid.
 */
package com.ixtefen.android.ocha.presentation.view.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ixtefen.android.ocha.presentation.view.charge.chargedetail.ChargeByCashFragment_;
import com.ixtefen.android.ocha.presentation.view.charge.splitamount.SplitAmountFragment_;
import com.ochapos.th.R;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The cash screen's change rule and the split screen's amount rule, on the fragments hosted in an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargeAmountRulesTest {

    /**
     * Attaches the fragment synchronously and runs the main looper until it is idle, so views and
     * anything posted while the fragment is created exist before the test reads them.
     */
    private static View host(Fragment fragment) {
        // `setup()` takes the activity through create, start and resume, so the fragment is added
        // to a resumed activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment.requireView();
    }

    /** Presses the pad key in this column and row (4x4 grid); the pad fires its key on the redraw after the touch. */
    private static void press(View pad, int column, int row) {
        // Centre of the key cell, for example column 1, row 0 on a 400 x 400 pad gives x = 400 *
        // 1.5 / 4 = 150 and y = 50.
        float x = pad.getWidth() * (column + 0.5f) / 4, y = pad.getHeight() * (row + 0.5f) / 4;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Drawing into an off-screen bitmap of the pad's size needs the pad to have been laid out,
        // because `Bitmap.createBitmap` throws on a zero width or height.
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cashBelowTotalShowsNoChangeInRedAndBlocksConfirmAboveShowsTheDifference() {
        ChargeByCashFragment_ cash = new ChargeByCashFragment_();
        // The default amount of 100 is the bill total that the received cash is measured against.
        cash.setDefaultAmounts(new BigDecimal(100));
        // Each denomination becomes a tappable view tagged with its BigDecimal value, which
        // `findViewWithTag` looks up below.
        cash.setDenominations(Arrays.asList(new BigDecimal(20), new BigDecimal(50), new BigDecimal(500)));
        View root = host(cash);
        OcPriceEditText change = root.findViewById(R.id.oc_text_change);
        View confirm = root.findViewById(R.id.oc_btn_confirm);

        // Keys 8 then 0 build 80, which is below the total of 100.
        press(root.findViewById(R.id.oc_keyboard), 1, 0); // 8
        press(root.findViewById(R.id.oc_keyboard), 0, 3); // 0
        assertEquals(0, new BigDecimal(80).compareTo(((OcPriceEditText) root.findViewById(R.id.oc_text_received)).getPrice()));
        // Change stays at zero rather than going negative (80 - 100) when too little is received.
        assertEquals(0, BigDecimal.ZERO.compareTo(change.getPrice()));
        assertEquals(ContextCompat.getColor(root.getContext(), R.color.oc_red), ((TextView) change).getCurrentTextColor());
        assertFalse(confirm.isEnabled());

        // The 500 note replaces the typed 80 instead of adding to it, because change comes out as
        // 500 - 100 = 400, not 580 - 100.
        root.findViewWithTag(new BigDecimal(500)).performClick();
        assertEquals(0, new BigDecimal(400).compareTo(change.getPrice()));
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void splitAmountIsCappedAtTheRemainderAndZeroBlocksProceed() {
        SplitAmountFragment_ split = new SplitAmountFragment_();
        // A remainder of 680 to split, with no earlier split parts.
        split.setSplitData(new BigDecimal(680), new ArrayList<>());
        View root = host(split);
        OcPriceEditText amount = root.findViewById(R.id.oc_price_split_amount);
        View proceed = root.findViewById(R.id.oc_btn_proceed_to_checkout);

        // Typing 900, which is above the 680 remainder, leaves the field's price at 680.
        amount.setText("900");
        assertEquals(0, new BigDecimal(680).compareTo(amount.getPrice()));
        assertTrue(proceed.isEnabled());

        // Zero is not a payable split, so proceed turns off.
        amount.setText("0");
        assertFalse(proceed.isEnabled());
    }
}
