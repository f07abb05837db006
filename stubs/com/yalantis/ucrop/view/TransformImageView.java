// Stand-in for uCrop's TransformImageView (com.yalantis:ucrop, not served here): an ImageView that loads the
// image to crop from a Uri, scaled down by powers of two to at most the max bitmap size on its longer side,
// shows it, and tells its listener that it loaded or why it failed. Only the members the app calls.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(Exception e);

        /**
         * Never called here, as nothing rotates or scales.
         */
        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected boolean mBitmapLaidOut;
    protected TransformImageListener mTransformImageListener;
    protected Bitmap mBitmap;
    protected Uri mImageOutputUri;
    private int mMaxBitmapSize;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image is shown center-cropped here, not placed by a matrix as in uCrop.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    /**
     * Loads the image at imageUri; the crop is later saved to outputUri.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        // Decodes on the calling thread and tells the listener before returning, where uCrop
        // decodes in a background task; EXIF rotation is not applied here.
        mImageOutputUri = outputUri;
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(imageUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            if (mMaxBitmapSize > 0) {
                while (Math.max(options.outWidth, options.outHeight) / sampleSize > mMaxBitmapSize) {
                    sampleSize *= 2;
                }
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = open(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("Can't decode the image at " + imageUri);
            }
        } catch (Exception e) {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadFailure(e);
            }
            return;
        }
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        mBitmapLaidOut = true;
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }
}
