/*
 * Decodes an image stream, scales it to a fixed width keeping the aspect ratio, and cuts it into
 * bands of at most 300 rows. Each band is redrawn through RasterImageBuilder, cropped with
 * toBitmap and encoded by PrintDataUtils.buildRasterBytes in threshold mode. The init command goes
 * before each band and a feed command after it. Band outputs are joined in order, so a tall image
 * becomes a run of self-contained commands.
 */
package talrono;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixtefen.receiptprintservice.util.BitmapToByteData;
import com.ixtefen.receiptprintservice.util.PrintDataUtils;
import app.common.Logger2;
import java.io.InputStream;

public class UsbImageConverter implements PrintImageConverter {

    public int width = 350;

    @Override
    public void setHighResolution(boolean highResolution) {
        if (highResolution) {
            width = 350;
        } else {
            width = 350;
        }
    }

    @Override
    public byte[] convert(InputStream data) {
        Bitmap bm = BitmapFactory.decodeStream(data);
        return convertBitmap(bm);
    }

    public byte[] convertBitmap(Bitmap bm) {
        long startTime = System.currentTimeMillis();
        int w = width;
        //按固定宽度缩放 其高度也按照这个比例进行缩放
        int h = (int) (w / (double) bm.getWidth() * (double) bm.getHeight());
        Bitmap finBmp = Bitmap.createScaledBitmap(bm, w, h, false);
        Logger2.d("SplitAndPrintImageUSB", " ====width: " + w + "  height: " + h + " ---OriBitmap w: "+bm.getWidth()+"  h: "+bm.getHeight());
        // Up to and including 300 rows, the image goes out as one framed band; 301 rows already
        // make two bands, of 300 and 1.
        if (h <= 300) {
            RasterImageBuilder builder = new RasterImageBuilder();
            builder.init(w, h);
            builder.prepare();
            builder.drawBitmap(0, 0, finBmp);
            // Encoding is left to buildRasterBytes on the cropped Bitmap;
            // RasterImageBuilder.toRasterBytes and its width / 8 packing are not used here.
            byte[] drawLogo = PrintDataUtils.buildRasterBytes(0, 0, 0, builder.toBitmap(), BitmapToByteData.BmpType.Threshold);
            byte[] init = PrintDataUtils.getInitCommand();
            byte[] lastDot = PrintDataUtils.getFeedCommand(1, 1);
            byte[] dataResult = new byte[init.length + drawLogo.length + lastDot.length];
            System.arraycopy(init, 0, dataResult, 0, init.length);
            System.arraycopy(drawLogo, 0, dataResult, init.length, drawLogo.length);
            // Offsets follow the layout init, then raster data, then feed, each placed right after
            // the length of the parts before it.
            System.arraycopy(lastDot, 0, dataResult, drawLogo.length + init.length, lastDot.length);
            Logger2.d("Printing","=========Printing======= Step 3.2-(draw) ====== timecost: " + (System.currentTimeMillis()-startTime) + "  size: "+dataResult.length);
            return dataResult;
        } else {
            // The band count rounds up: 500 rows give 1 full band plus 200 left over, so bands of
            // 300 and 200 rows starting at 0 and 300.
            int count = h / 300;
            if (h % 300 != 0) {
                count++;
            }
            byte[] dataResult = null;
            for (int i = 0; i < count; i++) {
                int targetH;
                int start = 300 * i;
                if (start + 300 > h) {
                    targetH = h - start;
                } else {
                    targetH = 300;
                }
                Bitmap part = Bitmap.createBitmap(finBmp, 0, start, finBmp.getWidth(), targetH);
                RasterImageBuilder builder = new RasterImageBuilder();
                builder.init(part.getWidth(), part.getHeight());
                builder.prepare();
                builder.drawBitmap(0, 0, part);
                byte[] drawLogo = PrintDataUtils.buildRasterBytes(0, 0, 0, builder.toBitmap(), BitmapToByteData.BmpType.Threshold);
                // Init and feed are repeated for each band, so the bytes of every band form a
                // complete unit on their own.
                byte[] init = PrintDataUtils.getInitCommand();
                byte[] lastDot = PrintDataUtils.getFeedCommand(1, 1);
                byte[] tmpResult = new byte[init.length + drawLogo.length + lastDot.length];
                System.arraycopy(init, 0, tmpResult, 0, init.length);
                System.arraycopy(drawLogo, 0, tmpResult, init.length, drawLogo.length);
                System.arraycopy(lastDot, 0, tmpResult, drawLogo.length + init.length, lastDot.length);
                if (dataResult == null) {
                    dataResult = tmpResult;
                } else {
                    byte[] newData = new byte[dataResult.length + tmpResult.length];
                    System.arraycopy(dataResult, 0, newData, 0, dataResult.length);
                    System.arraycopy(tmpResult, 0, newData, dataResult.length, tmpResult.length);
                    dataResult = newData;
                }
            }
            Logger2.d("Printing","=========Printing======= Step 3.3-(draw) ====== timecost: " + (System.currentTimeMillis()-startTime) + "  size: "+dataResult.length);
            return dataResult;
        }
    }

}
