/*
 * Lets the user crop an image to a fixed square, built on uCrop's gesture crop view. init wires
 * the action bar and configures the view: no rotation, scaling on, no freestyle box, ratio 1, and
 * a 960-pixel cap. It then loads the image from the IMAGE_FILE_URI extra or, failing that, from
 * imagePath. The action button crops to JPEG and returns the output URI, aspect ratio and size as
 * OK result extras. Any load or crop failure instead sets result code 96 with the error and
 * finishes. init must run after actionBar and cropView are assigned.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

import app.log5.Logger3;

import com.ixtefen.android.ocha.commonui.widget.OcCropView;
import com.ixtefen.android.ocha.commonui.widget.OcGestureCropImageView;
import com.ixtefen.android.ocha.commonui.widget.OcOverlayView;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.TransformImageView;

import java.io.File;

public class CropImageActivity extends BaseActivity {

    private static final String TAG = "CropImageActivity";

    OcActionBar actionBar;
    OcCropView cropView;

    String imagePath;

    Uri contentUri;

    private OcGestureCropImageView cropImageView;
    private OcOverlayView overlayView;

    /**
     * On a successful load, fades cropView to full opacity over 300 ms with an accelerating curve.
     * Any load failure sets the error result and closes the screen. Rotate and scale events are
     * ignored.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            Logger3.debug(TAG, "onLoadComplete");
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            Logger3.error(TAG, "onLoadFailure: " + e);
            setResultError(e);
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }
    };

    private void loadImage3(Uri imageUri) {
        Logger3.debug(TAG, "loadImage() -> load image from: " + imageUri);
        // The output file is named from the current time in milliseconds inside the app's private
        // files directory, so two loads in the same millisecond would share a name.
        Uri saveUri = Uri.fromFile(new File(getFilesDir(), System.currentTimeMillis() + ".jpg"));
        Logger3.debug(TAG, "loadImage() -> save image to: " + saveUri);
        try {
            // Exceptions thrown here synchronously are reported the same way as an asynchronous
            // onLoadFailure.
            cropImageView.setImageUri(imageUri, saveUri);
        } catch (Exception e) {
            Logger3.error(TAG, "loadImage() -> onLoadFailure: " + e);
            setResultError(e);
            finish();
        }
    }

    /**
     * The ratio passed in comes from getTargetAspectRatio, which init sets to 1.
     */
    protected void setResultOk(Uri uri, float imageAspectRatio, int imageWidth, int imageHeight) {

        setResult(RESULT_OK, new Intent()
                .putExtra("com.yalantis.ucrop.OutputUri", uri)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", imageAspectRatio)
                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight));
    }

    /**
     * Requires the launching intent to carry an extras bundle, since getParcelable is called on it
     * directly.
     */
    void init() {

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                cropAndSaveImage();
            }
        });

        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        cropImageView.setTransformImageListener(transformListener);
        // With freestyle cropping off and a target ratio of 1, the crop box always stays square.
        overlayView.setFreestyleCropEnabled(false);
        cropImageView.setRotateEnabled(false);
        cropImageView.setScaleEnabled(true);
        cropImageView.setTargetAspectRatio(1f);
        // Caps the decoded bitmap and each side of the saved result at 960 pixels, so a 3000 by
        // 3000 source is saved at no more than 960 by 960.
        cropImageView.setMaxBitmapSize(960);
        cropImageView.setMaxResultImageSizeX(960);
        cropImageView.setMaxResultImageSizeY(960);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        contentUri = bundle.getParcelable("IMAGE_FILE_URI");

        Logger3.debug(TAG, "contentUri: " + contentUri + " imagePath: " + imagePath);

        // A content URI takes priority over imagePath. If both are null, new File(null) throws
        // NullPointerException.
        if (contentUri != null) {
            loadImage3(contentUri);
        } else {
            loadImage3(Uri.fromFile(new File(imagePath)));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cropImageView is assigned only in init, so it is still null if the activity stops before
        // init ran.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    /**
     * Sends error intent to caller component
     *
     * @param throwable - exception to send
     */
    protected void setResultError(Throwable throwable) {
        Logger3.debug(TAG, "setResultError: " + throwable);
        // Uses a code that differs from RESULT_OK and RESULT_CANCELED, so the caller can tell a
        // failure apart from a cancel. The Throwable travels as a Serializable extra.
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

    /**
     * Save image to storage
     */
    private void cropAndSaveImage() {
        // Saves as JPEG at quality 80. The result is set and the screen closed only inside the
        // callback, so the activity stays open until cropping finishes.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 80, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                Logger3.debug(TAG, "onBitmapCropped: " + resultUri);
                setResultOk(resultUri, cropImageView.getTargetAspectRatio(), imageWidth, imageHeight);
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                Logger3.debug(TAG, "cropAndSave onCropFailure: " + t);
                setResultError(t);
                finish();
            }
        });
    }
}
