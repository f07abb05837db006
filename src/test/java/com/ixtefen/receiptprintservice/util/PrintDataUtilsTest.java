/*
 * Checks the ESC/POS byte sequences that `PrintDataUtils` builds for a receipt printer: the reset
 * command, feed commands in two units, and a GS v 0 raster image with one bit per dot and the
 * leftmost dot in the high bit.
 */
package com.ixtefen.receiptprintservice.util;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ESC/POS bytes a USB receipt printer gets: reset, raster image (GS v 0) and paper feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintDataUtilsTest {

    @Test
    public void rasterRowsCarryOneBitPerDotLeftmostHigh() {
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(9, 1, Color.BLACK);
        // GS v 0 with mode 0, a width of 2 bytes per row (10 dots rounded up to 16 bits), then a
        // height of 2 rows, both low byte first. Row 0 is 0x80 0, with dot 0 in bit 7 of byte 0.
        // Row 1 is 0 0x40, because dot 9 is byte 9 / 8 = 1 under mask 0x80 >> (9 % 8) = 0x40.
        byte[] expected = {0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, (byte) 0x80, 0, 0, 0x40};
        assertArrayEquals(expected, PrintDataUtils.buildRasterBytes(0, 0, 0, bitmap, BitmapToByteData.BmpType.Threshold));
    }

    @Test
    public void resetAndFeedCommands() {
        assertArrayEquals(new byte[]{0x1B, 0x40}, PrintDataUtils.getInitCommand());
        // A first argument of 1 gives ESC J (feed in dots) and 0 gives ESC d (feed in lines). The
        // second argument is the count in both.
        assertArrayEquals(new byte[]{0x1B, 0x4A, 1}, PrintDataUtils.getFeedCommand(1, 1));
        assertArrayEquals(new byte[]{0x1B, 0x64, 3}, PrintDataUtils.getFeedCommand(0, 3));
    }
}
