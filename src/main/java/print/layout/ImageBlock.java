/*
 * Renders a bitmap in grayscale inside a full-width container for a printed layout, with top and
 * bottom margins. Its width comes from the bitmap or from widthPercent of maxWidth and is capped
 * at maxWidth. Its height keeps the bitmap's aspect ratio. setImage must be called before
 * createView, because the bitmap's size is read there.
 */
package print.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import print.element.PrintElement;

public class ImageBlock extends PrintElement {
    private Bitmap image;
    private int gravity;
    private int widthPercent = -1;

    public ImageBlock() {
    }

    /**
     * Set target paper type from width setting.
     *
     * @param isNarrowPaper true for narrow paper (384 px wide),
     *                      false for wide paper (576 px wide).
     */
    public ImageBlock(boolean isNarrowPaper) {
        this();
        if (isNarrowPaper) {
            maxWidth = 384;
        } else {
            maxWidth = 576;
        }
    }

    @Override
    public View createView(Context context) {
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getMarginTop(), 0, getMarginBottom());
        container.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(context);
        // A negative widthPercent uses the bitmap's own width, and either way the result is capped
        // at maxWidth. For example, a 1000×500 bitmap on 576 px paper gets width 576 and height
        // 500*576/1000 = 288, using integer arithmetic.
        int actualWidth = Math.min(widthPercent < 0?image.getWidth():maxWidth * widthPercent / 100, maxWidth);
        int requiredHeight = image.getHeight() * actualWidth / image.getWidth();
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 drops all color, so the image is drawn in grayscale.
        colorMatrix.setSaturation(0.0f);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        imageView.setImageBitmap(image);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(actualWidth, requiredHeight);
        fl.gravity = gravity;
        imageView.setLayoutParams(fl);
        container.addView(imageView);
        return container;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
