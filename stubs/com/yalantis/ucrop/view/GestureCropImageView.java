// Stand-in for uCrop's GestureCropImageView (com.yalantis:ucrop, not served here). The crop frame is the
// largest rectangle of the target aspect ratio centred on the loaded image, as uCrop first shows it; there
// are no pinch or rotate gestures on the JVM, so the enabled flags are only kept. cropAndSaveImage cuts that
// frame out, scales it down to the max result size, saves it to the output Uri in the format and quality
// asked for, and calls back with the saved Uri, the frame's offset in the image and the saved size.
// It reads no styled attributes: the app sets the crop through the setters. Only the members the app calls.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {

    private float mTargetAspectRatio;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mIsRotateEnabled = true;
    private boolean mIsScaleEnabled = true;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void processStyledAttributes(TypedArray a) {
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mIsRotateEnabled = rotateEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mIsScaleEnabled = scaleEnabled;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    /**
     * Nothing animates here.
     */
    public void cancelAllAnimations() {
    }

    /**
     * Crops on the calling thread and calls back before returning, where uCrop crops in a
     * background task and calls back later.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback cropCallback) {
        try {
            if (mBitmap == null) {
                throw new IllegalStateException("No image loaded");
            }
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            if (mTargetAspectRatio > 0) {
                if (width > height * mTargetAspectRatio) {
                    cropWidth = Math.round(height * mTargetAspectRatio);
                } else {
                    cropHeight = Math.round(width / mTargetAspectRatio);
                }
            }
            int offsetX = (width - cropWidth) / 2;
            int offsetY = (height - cropHeight) / 2;
            float scale = 1f;
            if (mMaxResultImageSizeX > 0 && cropWidth > mMaxResultImageSizeX) {
                scale = Math.min(scale, (float) mMaxResultImageSizeX / cropWidth);
            }
            if (mMaxResultImageSizeY > 0 && cropHeight > mMaxResultImageSizeY) {
                scale = Math.min(scale, (float) mMaxResultImageSizeY / cropHeight);
            }
            Bitmap cropped = Bitmap.createBitmap(mBitmap, offsetX, offsetY, cropWidth, cropHeight);
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
                        Math.max(1, Math.round(cropHeight * scale)), true);
            }
            try (OutputStream out = openOutput(mImageOutputUri)) {
                if (!cropped.compress(compressFormat, compressQuality, out)) {
                    throw new IOException("Can't save the crop to " + mImageOutputUri);
                }
            }
            cropCallback.onBitmapCropped(mImageOutputUri, offsetX, offsetY, cropped.getWidth(), cropped.getHeight());
        } catch (Exception e) {
            cropCallback.onCropFailure(e);
        }
    }

    private OutputStream openOutput(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = getContext().getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return out;
    }
}
