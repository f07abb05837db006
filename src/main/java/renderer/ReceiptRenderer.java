/*
 * A thin singleton over ReceiptUtils.renderBitmap, whose boolean argument picks the narrow layout.
 * The two render methods differ only in that flag.
 */
package renderer;

import android.graphics.Bitmap;
import android.content.Context;

import com.ixtefen.android.ocha.presentation.helper.ReceiptUtils;

import print.element.PrintElement;

/**
 * Draws a print document into the bitmap sent to the printer, on narrow (58 mm) or standard paper;
 * the layout and drawing are ReceiptUtils'.
 */
public class ReceiptRenderer {

    /**
     * Guarded by the synchronized getInstance, so concurrent first calls still create only one
     * instance.
     */
    private static ReceiptRenderer instance;

    private ReceiptRenderer() {
    }

    public static synchronized ReceiptRenderer getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiptRenderer();
        }
        return instance;
    }

    public Bitmap renderNarrow(PrintElement document) {
        // true selects the narrow 58 mm layout, and renderStandard passes false.
        return ReceiptUtils.renderBitmap(document, true);
    }

    public Bitmap renderStandard(PrintElement document) {
        return ReceiptUtils.renderBitmap(document, false);
    }
}
