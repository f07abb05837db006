/*
 * Shows an image in a fixed-ratio crop view and returns the cropped JPEG to the caller. init
 * expects rootLayout, actionBar, cropView, imagePath and imageFormat to be set beforehand. It
 * picks the crop size from imageFormat, shapes the crop view to that ratio, configures the gesture
 * crop view, and loads the image from the IMAGE_FILE_URI extra or from imagePath. Load or crop
 * failures end the activity with result code 96 and the throwable. A successful crop ends it with
 * RESULT_OK, the saved file's Uri, the aspect ratio and the pixel size.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting;

import app.common.Logger2;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ixtefen.android.ocha.commonui.widget.OcCropView;
import com.ixtefen.android.ocha.commonui.widget.OcGestureCropImageView;
import com.ixtefen.android.ocha.commonui.widget.OcOverlayView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.TransformImageView;

import java.io.File;

public class ZendeVoCropImageActivity extends BaseActivity {

    private static final String TAG = "ZendeVoCropImageActivity";

    private OcGestureCropImageView cropImageView;
    private OcOverlayView overlayView;
    /**
     * These fields are package-private so a subclass in this package can fill the source path,
     * format and views before init.
     */
    Uri imageUri;
    String imagePath;
    int imageFormat;
    private float targetRatio;
    private int cropWidth;
    private int cropHeight;

    ConstraintLayout rootLayout;
    OcActionBar actionBar;
    OcCropView cropView;

    /**
     * setCropSize must run first, because the constraint ratio, target aspect ratio and size
     * limits below all read cropWidth and cropHeight.
     */
    void init() {
        setCropSize();

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                cropImage();
            }
        });

        //adjust cropview ratio after receiving image format
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        // Format 1 gives "1024:600" and format 2 gives "512:600", so the on-screen frame matches
        // the output shape.
        set.setDimensionRatio(R.id.oc_crop_view, cropWidth + ":" + cropHeight);
        set.applyTo(rootLayout);

        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        cropImageView.setTransformImageListener(mImageListener);

        // With freestyle off, the overlay stays at the target ratio and the user fits the image by
        // rotating and scaling it instead.
        overlayView.setFreestyleCropEnabled(false);

        //enable scale and rotation
        cropImageView.setRotateEnabled(true);
        cropImageView.setScaleEnabled(true);

        cropImageView.setTargetAspectRatio(targetRatio);
        // The loaded bitmap is capped at the larger side, 1024 for format 1 or 600 for format 2.
        // The output is capped at cropWidth by cropHeight.
        int maxSize = Math.max(cropWidth, cropHeight);
        cropImageView.setMaxBitmapSize(maxSize);
        cropImageView.setMaxResultImageSizeX(cropWidth);
        cropImageView.setMaxResultImageSizeY(cropHeight);

        // A content Uri in the extras wins; imagePath is the fallback when there are no extras or
        // the Uri extra is missing.
        if (getIntent().getExtras() == null) {
            Logger2.debug(TAG, "extra is null, imagePath: " + imagePath);
            loadImage(Uri.fromFile(new File(imagePath)));
        } else {
            imageUri = getIntent().getExtras().getParcelable("IMAGE_FILE_URI");
            if (imageUri != null) {
                Logger2.debug(TAG, "contentUri: " + imageUri);
                loadImage(imageUri);
            } else {
                Logger2.debug(TAG, "contentUri is null, imagePath: " + imagePath);
                loadImage(Uri.fromFile(new File(imagePath)));
            }
        }
    }

    /**
     * Height is fixed at 600 and only the width varies. Format 1 yields width 1024 and ratio
     * 1024/600 ≈ 1.707; format 2 yields width 512 and ratio ≈ 0.853. Any other format only logs
     * and leaves width and ratio unchanged.
     */
    private void setCropSize() {
        cropHeight = 600;
        switch (imageFormat) {
            case 1:
                cropWidth = 1024;
                targetRatio = (float) cropWidth / cropHeight;
                Logger2.INSTANCE.warnFormat(TAG, "the ratio in stand by is " + targetRatio);
                Logger2.debug(TAG, "setCropSize() -> the ratio in stand by is " + targetRatio);
                break;
            case 2:
                cropWidth = 512;
                targetRatio = (float) cropWidth / cropHeight;
                Logger2.INSTANCE.warnFormat(TAG, "the ratio in bill page is " + targetRatio);
                Logger2.debug(TAG, "setCropSize() -> the ratio in bill page is " + targetRatio);
                break;
            default:
                Logger2.INSTANCE.warnFormat(TAG, "no relative image format.");
                Logger2.debug(TAG, "setCropSize() -> no relative image format.");
        }
    }

    /**
     * Reacts to the image load results of the crop image view.
     */
    private final TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            Logger2.debug(TAG, "onLoadComplete");
            // Fades the crop view in over 300 ms once the image is ready.
            cropView.animate()
                    .alpha(1)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator());
        }

        // If the image cannot be decoded, the screen ends with the error result instead of showing
        // an empty cropper.
        @Override
        public void onLoadFailure(@NonNull Exception e) {
            Logger2.error(TAG, "onLoadFailure: " + e);
            setResultError(e);
            finish();
        }
    };

    private void loadImage(Uri uri) {
        Logger2.debug(TAG, "loadImage() -> load image from: " + uri);
        // Each load gets a new file in app-private storage, named by the current time in
        // milliseconds, where the crop result will be written.
        Uri outputImageUri = Uri.fromFile(
                new File(getFilesDir(), System.currentTimeMillis() + ".jpg"));
        Logger2.debug(TAG, "loadImage() -> save image to: " + outputImageUri);
        // setImageUri can throw synchronously; this path reports the same error result as
        // onLoadFailure.
        try {
            cropImageView.setImageUri(uri, outputImageUri);
        } catch (Exception e) {
            Logger2.error(TAG, "loadImage() -> onLoadFailure: " + e);
            setResultError(e);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cropImageView stays null until init runs, so the check covers a stop that happens before
        // the views were bound.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    private void cropImage() {
        // Saves as JPEG at quality 80. Each callback sets a result and then finishes the activity.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 80, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                Logger2.INSTANCE.warnFormat(TAG, "image width is " + imageWidth + ", image height is " + imageHeight);
                Logger2.debug(TAG, "image width is " + imageWidth + ", image height is " + imageHeight);
                setResultUri(resultUri, cropImageView.getTargetAspectRatio(), imageWidth, imageHeight);
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                Logger2.errorWithThrowable(TAG, "cropAndSave onCropFailure: ", t);
                setResultError(t);
                finish();
            }
        });
    }

    /**
     * Result keys use the com.yalantis.ucrop prefix. The aspect ratio passed in is the view's
     * target ratio, not one computed from the returned width and height.
     */
    protected void setResultUri(Uri uri, float resultAspectRatio, int imageWidth, int imageHeight) {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", uri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", resultAspectRatio)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight));
    }

    protected void setResultError(Throwable throwable) {
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }
}
