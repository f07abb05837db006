package renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import print.element.PrintElement;

/**
 * Draws a print document into the bitmap sent to the printer: the document's views are laid out
 * at the paper width in dots (384 on narrow paper, 576 on standard paper) and drawn on white.
 */
public class ReceiptRenderer {

    private static final int NARROW_WIDTH = 384;
    private static final int STANDARD_WIDTH = 576;

    private static ReceiptRenderer instance;

    private final Context context;

    private ReceiptRenderer(Context context) {
        this.context = context;
    }

    public static synchronized ReceiptRenderer getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiptRenderer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public Bitmap renderNarrow(PrintElement document) {
        return render(document, NARROW_WIDTH);
    }

    public Bitmap renderStandard(PrintElement document) {
        return render(document, STANDARD_WIDTH);
    }

    private Bitmap render(PrintElement document, int width) {
        View view = document.createView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
