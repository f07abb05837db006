/*
 * Decodes an image stream, scales it to width dots keeping the aspect ratio, and encodes it with
 * RasterImageBuilder into raster command bytes. Tall images are cut into bands of at most 2000
 * rows, and the band commands are joined in order.
 */
package talrono;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.common.Logger2;
import java.io.InputStream;

public class LanImageConverter implements PrintImageConverter {

    /**
     * Target width in dots; each output row is width / 8 bytes, for example 48 for 384 and 72 for
     * 576.
     */
    public int width = 384;

    @Override
    public void setHighResolution(boolean highResolution) {
        if (highResolution) {
            width = 384;
        } else {
            width = 576;
        }
    }

    @Override
    public byte[] convert(InputStream data) {
        Bitmap bm = BitmapFactory.decodeStream(data);
        return convertBitmap(bm);
    }

    public byte[] convertBitmap(Bitmap bm) {
        //计算居中的偏移量
        int offsetLeft = (width - width) / 2;

        //按固定宽度缩放 其高度也按照这个比例进行缩放
        int h = (int) (width / (double) bm.getWidth() * (double) bm.getHeight());
        // Example: a 200x500 source at width 384 gives h = (int)(1.92 * 500) = 960, so it goes out
        // as one band.
        Bitmap finBmp = Bitmap.createScaledBitmap(bm, width, h, false);
        Logger2.d("SplitAndPrintImage", " ====width: " + width + "  height: " + h + " ---OriBitmap w: "+bm.getWidth()+"  h: "+bm.getHeight());

        //如果高度小于 2000 像素 则直接转换
        if (h < 2000) {
            RasterImageBuilder builder = new RasterImageBuilder();
            builder.init(width, h);
            builder.prepare();
            builder.drawBitmap(offsetLeft, 0, finBmp);
            return builder.toRasterBytes();
        } else {
            //否则按 2000 像素进行拆分
            int count = h / 2000;
            // Rounds the band count up: h = 4500 gives 2 full bands plus a remainder, so 3 bands
            // of 2000, 2000 and 500 rows.
            if(h % 2000 != 0) {
                count ++;
            }
            byte[] dataResult = null;
            for(int i = 0; i < count; i ++) {
                int targetH = 0;
                int start = 2000*i;
                if(start + 2000 > h) {
                    targetH = h - start;
                } else {
                    targetH = 2000;
                }
                Bitmap part = Bitmap.createBitmap(finBmp, 0, start, finBmp.getWidth(), targetH);

                RasterImageBuilder builder = new RasterImageBuilder();
                builder.init(part.getWidth(), part.getHeight());
                builder.prepare();
                builder.drawBitmap(offsetLeft, 0, part);
                // Each band carries its own 8-byte raster header, so a full 2000-row band at width
                // 384 is 48 * 2000 + 8 = 96008 bytes.
                byte[] tmpResult = builder.toRasterBytes();
                if(dataResult == null) {
                    dataResult = tmpResult;
                } else {
                    byte[] newData = new byte[dataResult.length + tmpResult.length];
                    System.arraycopy(dataResult, 0, newData, 0, dataResult.length);
                    System.arraycopy(tmpResult, 0, newData, dataResult.length, tmpResult.length);
                    dataResult = newData;
                }
            }
            return dataResult;

        }
    }

}
