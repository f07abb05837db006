/*
 * Draws bitmaps onto a white RGB_565 canvas and tracks the lowest drawn edge as the image height.
 * The result comes back either as a cropped Bitmap or as a raster command with one bit per dot.
 * init must run first, since canvas, bitmap and rowBuffer stay null until then.
 */
package talrono;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

@SuppressLint("SdCardPath")
public class RasterImageBuilder {

    public Canvas canvas = null;
    public Bitmap bitmap = null;
    public float currentHeight = 0;
    public int width;
    public byte[] rowBuffer = null;
    private int extraHeight = 0;

    public void prepare() {

    }

    // 画一个图片
    public void drawBitmap(float left, float top, Bitmap map) {
        canvas.drawBitmap(map, left, top, null);

        // Height grows to the bottom of the lowest bitmap drawn, regardless of the height passed
        // to init.
        if (currentHeight < (top + map.getHeight())) {
            currentHeight = top + map.getHeight();
        }
    }

    public void init(int width, int height) {

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        // 白色背景
        canvas.drawColor(Color.WHITE);

        this.width = width;
        rowBuffer = new byte[width / 8];
    }

    public byte[] toRasterBytes() {
        Bitmap finbmp = Bitmap.createBitmap(bitmap, 0, 0, width, getHeight());
        // Each row packs width / 8 bytes, so columns past the last multiple of 8 are dropped;
        // width 350 gives 43 bytes and ignores the last 6 columns.
        byte[] bytes = new byte[(width / 8) * getHeight() + 8];
        int i = 0;
        // GS v 0 raster bit image header
        bytes[0] = 0x1D;
        bytes[1] = 0x76;
        bytes[2] = 0x30;
        bytes[3] = 0x00;
        bytes[4] = (byte) (width / 8);
        bytes[5] = 0x00;
        // Height goes low byte first: 300 rows give 44 and then 1.
        bytes[6] = (byte) (getHeight() % 256);
        bytes[7] = (byte) (getHeight() / 256);

        // width/8*hight
        for (int h_num = 0; h_num < getHeight(); h_num++) {
            for (int w_num = 0; w_num < width / 8; w_num++) {
                int value = 0;
                int pixel = 0;
                float[] hsv = new float[3];
                for (int k = 0; k < 8; k++) {
                    pixel = w_num * 8 + k;
                    Color.colorToHSV(finbmp.getPixel(pixel, h_num), hsv);
                    int tmp = 0;
                    // An HSV value above 0.8 counts as paper and anything darker as a dot; the
                    // first pixel of each group lands in bit 7, so one dark pixel followed by
                    // seven light ones gives 0x80.
                    if (hsv[2] > 0.8f) {
                        tmp = 0;
                    } else {
                        tmp = 1;
                    }
                    value = value + (tmp << (7 - k));
                }
                rowBuffer[w_num] = (byte) value;
            }
            for(int j = 0; j < width/8; j ++) {
                bytes[8 + i++] = rowBuffer[j];
            }
        }
        return bytes;
    }

    public int getHeight() {
        return (int) currentHeight + extraHeight;
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(bitmap, 0, 0, width, getHeight());
    }
}
