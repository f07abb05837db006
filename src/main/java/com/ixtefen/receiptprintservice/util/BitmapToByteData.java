/*
 * Packs a bitmap into one bit per pixel, row by row, in the layout that the raster command of
 * PrintDataUtils copies into its frame. Each pixel gets a luma value, and it becomes a set bit
 * only when it is both opaque enough and dark enough.
 */
package com.ixtefen.receiptprintservice.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into 1-bit printer rows: each row is (width + 7) / 8 bytes, the leftmost pixel in
 * the high bit, 1 for a dot to print.
 */
public final class BitmapToByteData {

    /** How a pixel is judged dark enough to print. */
    public enum BmpType {
        /** A pixel darker than the middle grey prints. */
        Threshold
    }

    private BitmapToByteData() {
    }

    public static byte[] toMonoRows(Bitmap bitmap, BmpType type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to whole bytes; for example a width of 10 gives 2 bytes per row, and the
        // last 6 bits of each row stay 0.
        int bytesPerRow = (width + 7) / 8;
        byte[] rows = new byte[bytesPerRow * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Integer form of the 0.299/0.587/0.114 luma weights. For example, pure red gives
                // 255*299/1000 = 76, which is below 128, so it prints.
                int grey = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // A pixel under half opacity never prints, whatever its colour.
                boolean transparent = Color.alpha(pixel) < 128;
                if (!transparent && grey < 128) {
                    // For example, x = 10 sets byte 1 of the row with mask 0x80 >> 2 = 0x20.
                    rows[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return rows;
    }
}
