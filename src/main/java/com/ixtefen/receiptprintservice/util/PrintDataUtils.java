/*
 * Builds raw printer command bytes for a reset, a paper feed and a raster image. buildRasterBytes
 * takes the 1-bit rows from BitmapToByteData and lays them into a larger buffer behind an 8-byte
 * header. Blank margins need no writing, because a new Java byte array starts as zeros, and a zero
 * bit prints nothing.
 */
package com.ixtefen.receiptprintservice.util;

import android.graphics.Bitmap;

/**
 * ESC/POS commands for USB printers.
 */
public final class PrintDataUtils {

    private PrintDataUtils() {
    }

    /** ESC @: resets the printer. */
    public static byte[] getInitCommand() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * Prints what is buffered and feeds the paper: mode 0 feeds n lines (ESC d n), any other mode
     * n dot rows (ESC J n). n is limited to 0..255.
     */
    public static byte[] getFeedCommand(int mode, int n) {
        // The count is clamped before the byte cast; for example 300 becomes 255 and -5 becomes 0.
        int amount = Math.max(0, Math.min(255, n));
        return new byte[]{0x1B, (byte) (mode == 0 ? 0x64 : 0x4A), (byte) amount};
    }

    /**
     * GS v 0 raster image of the bitmap: mode is the command's m byte (0 normal, 1 double width,
     * 2 double height, 3 both), left and top are blank dots added left of and above the image (left
     * rounded down to whole bytes).
     */
    public static byte[] buildRasterBytes(int mode, int left, int top, Bitmap bitmap, BitmapToByteData.BmpType type) {
        byte[] image = BitmapToByteData.toMonoRows(bitmap, type);
        int imageBytesPerRow = (bitmap.getWidth() + 7) / 8;
        // For example, left = 13 gives 1 byte, which is 8 blank dots. A negative value gives 0.
        int leftBytes = Math.max(0, left) / 8;
        int bytesPerRow = imageBytesPerRow + leftBytes;
        int blankRows = Math.max(0, top);
        int height = bitmap.getHeight() + blankRows;
        // Holds the 8 header bytes, then the full height of rows: the blank top rows first, then
        // the image rows. Each row has the left margin followed by the image bytes.
        byte[] out = new byte[8 + bytesPerRow * height];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = (byte) mode;
        // Width in bytes and height in dots are each written low byte first; for example 300 gives
        // 44 and then 1.
        out[4] = (byte) (bytesPerRow % 256);
        out[5] = (byte) (bytesPerRow / 256);
        out[6] = (byte) (height % 256);
        out[7] = (byte) (height / 256);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Image row y goes below the blankRows blank rows and starts after leftBytes zero
            // bytes.
            System.arraycopy(image, y * imageBytesPerRow, out, 8 + (y + blankRows) * bytesPerRow + leftBytes, imageBytesPerRow);
        }
        return out;
    }
}
