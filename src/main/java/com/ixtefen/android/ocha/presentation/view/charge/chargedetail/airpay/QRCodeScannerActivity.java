/*
 * Full-screen camera scanner that hands a QR code's text back to the caller through the activity
 * result. Once container is set, init either requests the camera permission or calls setupScanner,
 * which builds the whole overlay in code: grey bands around a centred square, green corner marks,
 * an animated scan line, a close button, a torch toggle and texts naming the payment app.
 * onQRCodeRead accepts a read only when a reported point lies inside scanRect and finishes with
 * its text, while close and back finish with an empty result. onPause and onResume stop and
 * restart the camera, and onDestroy stops the endless animation.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

import app.dimen.DensityUtils;
import app.dimen.DimenConstants;

public class QRCodeScannerActivity extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Inserted into the title and description; filled from the launching intent's extras before
     * setupScanner reads it.
     */
    String paymentAppName = "";

    /**
     * Parent RelativeLayout that receives the camera preview and every overlay view; it must be
     * assigned before init runs.
     */
    RelativeLayout container;

    private ValueAnimator scanAnimator;

    private QRCodeReaderView qrReader;
    /**
     * Square scan area in screen pixels, set in setupScanner and used afterwards by onQRCodeRead
     * to filter reads.
     */
    private RectF scanRect = new RectF();

    private static final String FLASHLIGHT = "FLASHLIGHT";
    /**
     * Torch state; it picks the initial icon and label and is saved and restored under FLASHLIGHT.
     */
    private boolean flashlightOn = false;

    /**
     * Without the camera permission only a request is made; the scanner is built later in
     * onPermissionGranted once the grant is confirmed.
     */
    void init() {
        if (!PermissionUtils.hasPermission(this, PermissionUtils.Permissions.CAMERA)) {
            PermissionUtils.requestPermission(this, PermissionUtils.Permissions.CAMERA);
        } else {
            setupScanner();
        }
    }

    /**
     * Each call adds a fresh reader and a full set of overlay views to container, and starts the
     * camera and the scan animation.
     */
    private void setupScanner() {
        qrReader = new QRCodeReaderView(this);
        RelativeLayout.LayoutParams qRCodeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The preview is added first, so every view added later is drawn above it.
        container.addView(qrReader, qRCodeParams);
        qrReader.setAutofocusInterval(2000L);
        qrReader.setOnQRCodeReadListener(this);
        qrReader.setBackCamera();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height used is the display height plus dp24, and the square's side is half of it.
        // Example: a summed height of 2000 and width of 1080 give edgeSize 1000 and scanRect top
        // 500, left 40, bottom 1500, right 1040.
        int height = metrics.heightPixels + DimenConstants.dp24;
        int width = metrics.widthPixels;

        int edgeSize = height / 2;

        // scan Rect is Portrait orientation(Vertical)
        scanRect.top = (height - edgeSize) / 2;
        scanRect.left = (width - edgeSize) / 2;
        scanRect.bottom = scanRect.top + edgeSize;
        scanRect.right = scanRect.left + edgeSize;

        // top bg
        final View topGrey = new View(this);
        // Explicit ids 1 to 10 exist only so RelativeLayout rules can place other views against
        // these; views that nothing refers to get no id.
        topGrey.setId(1);
        topGrey.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_qr_code_scanner_bg));
        // The top band's height is scanRect.top, so its lower edge is the top of the square.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) scanRect.top);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        container.addView(topGrey, topParams);

        // left bg
        View leftGrey = new View(this);
        leftGrey.setId(2);
        leftGrey.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_qr_code_scanner_bg));
        // Side bands are scanRect.left wide and edgeSize tall and start just below the top band,
        // so they end at the square's bottom edge.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                (int) scanRect.left, edgeSize);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        leftParams.addRule(RelativeLayout.BELOW, topGrey.getId());
        container.addView(leftGrey, leftParams);

        // bottom bg
        View bottomGrey = new View(this);
        bottomGrey.setId(3);
        bottomGrey.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_qr_code_scanner_bg));
        // The zero height does not stay: with both BELOW the left band and ALIGN_PARENT_BOTTOM
        // set, RelativeLayout stretches this band from the square's bottom to the container's
        // bottom.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomParams.addRule(RelativeLayout.BELOW, leftGrey.getId());
        container.addView(bottomGrey, bottomParams);

        // right bg
        View rightGrey = new View(this);
        rightGrey.setId(4);
        rightGrey.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_qr_code_scanner_bg));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                (int) scanRect.left, edgeSize);
        // Sharing scanRect.left as its width with the left band leaves the square between two
        // equal bands.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        rightParams.addRule(RelativeLayout.BELOW, topGrey.getId());
        container.addView(rightGrey, rightParams);

        // close button
        ImageView closeBtn = new ImageView(this);
        // Closing sets RESULT_OK and then goes through onBackPressed, which replaces that result
        // with RESULT_OK plus an empty QR_CODE_RESULT extra.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
        closeBtn.setImageResource(R.drawable.icon_close);
        int padding = DimenConstants.dp5;
        closeBtn.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        int margin = DimenConstants.dp50;
        closeBtnParams.topMargin = margin;
        closeBtnParams.leftMargin = margin;
        container.addView(closeBtn, closeBtnParams);

        // flashlight description
        OcTextView flashlightDescription = new OcTextView(this);
        flashlightDescription.setId(5);
        // The label here and the icon further down are chosen from flashlightOn so both match the
        // torch state when the overlay is built.
        if (flashlightOn) {
            flashlightDescription.setText(getString(R.string.oc_label_turn_off_flashlight));
        } else {
            flashlightDescription.setText(getString(R.string.oc_label_turn_on_flashlight));
        }
        flashlightDescription.setTextColor(ContextCompat.getColor(this, R.color.oc_white));
        flashlightDescription.setTextSize(12);
        RelativeLayout.LayoutParams flashlightDescParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label sits just above the square, and the torch button is stacked above the label.
        flashlightDescParams.addRule(RelativeLayout.ABOVE, leftGrey.getId());
        flashlightDescParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        flashlightDescParams.bottomMargin = DimenConstants.dp16;
        container.addView(flashlightDescription, flashlightDescParams);

        // flashlight button
        final ImageView flashlightBtn = new ImageView(this);
        flashlightBtn.setPadding(padding, padding, padding, padding);
        // Each tap flips flashlightOn and keeps the icon, the label and the reader's torch in step
        // with the new value.
        flashlightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashlightOn) {
                    flashlightBtn.setImageResource(R.drawable.icon_flashlight_off);
                    flashlightDescription.setText(getString(R.string.oc_label_turn_on_flashlight));
                    flashlightOn = false;
                    qrReader.setTorchEnabled(false);
                } else {
                    flashlightBtn.setImageResource(R.drawable.icon_lashlight_on);
                    flashlightDescription.setText(getString(R.string.oc_label_turn_off_flashlight));
                    flashlightOn = true;
                    qrReader.setTorchEnabled(true);
                }
            }
        });

        if (flashlightOn) {
            flashlightBtn.setImageResource(R.drawable.icon_lashlight_on);
        } else {
            flashlightBtn.setImageResource(R.drawable.icon_flashlight_off);
        }
        RelativeLayout.LayoutParams flashlightBtnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flashlightBtnParams.addRule(RelativeLayout.ABOVE, flashlightDescription.getId());
        flashlightBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        container.addView(flashlightBtn, flashlightBtnParams);

        OcTextView title = new OcTextView(this);
        title.setId(6);

        // The localized format string takes paymentAppName as its single argument, as does the
        // description below.
        title.setText(String.format(getString(R.string.oc_label_scan_x_qr_code), paymentAppName));
        title.setTextColor(ContextCompat.getColor(this, R.color.oc_white));
        title.setTextSize(18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchoring below the left band puts the title just under the square, and the description
        // is placed under the title.
        titleParams.addRule(RelativeLayout.BELOW, leftGrey.getId());
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParams.topMargin = 20 * DimenConstants.dp1;
        container.addView(title, titleParams);

        TextView description = new OcTextView(this);

        description.setText(String.format(getString(R.string.oc_label_scan_x_qr_code_description), paymentAppName));
        description.setTextColor(ContextCompat.getColor(this, R.color.oc_white));
        description.setTextSize(12);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.addRule(RelativeLayout.BELOW, title.getId());
        descriptionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        container.addView(description, descriptionParams);

        final ImageView greenLine = new ImageView(this);
        // init green line with gradient
        greenLine.setImageResource(R.drawable.pic_scan_gradient);
        greenLine.setScaleType(ImageView.ScaleType.FIT_XY);
        // The line is as wide as the square and 0.24 of its side tall, and starts at the square's
        // top edge.
        RelativeLayout.LayoutParams greenLineParams = new RelativeLayout.LayoutParams(
                edgeSize, (int) (edgeSize * 0.24));
        greenLineParams.addRule(RelativeLayout.BELOW, topGrey.getId());
        greenLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        container.addView(greenLine, greenLineParams);

        // hint corners
        int buttonWidth = DimenConstants.dp1 * 29;
        // Each corner mark is an L: a horizontal bar buttonWidth long and padding thick, plus a
        // vertical bar padding wide stacked below it (top corners) or above it (bottom corners),
        // all pinned against the inner edge of the left or right band.
        View cornerTopLeftH = new View(this);
        cornerTopLeftH.setId(7);
        cornerTopLeftH.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerTopLeftLHParams = new RelativeLayout.LayoutParams(
                buttonWidth, padding);
        cornerTopLeftLHParams.addRule(RelativeLayout.BELOW, topGrey.getId());
        cornerTopLeftLHParams.addRule(RelativeLayout.RIGHT_OF, leftGrey.getId());
        container.addView(cornerTopLeftH, cornerTopLeftLHParams);
        View cornerTopLeftV = new View(this);
        cornerTopLeftV.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerTopLeftLVParams = new RelativeLayout.LayoutParams(
                padding, DimenConstants.dp1 * 28);
        cornerTopLeftLVParams.addRule(RelativeLayout.BELOW, cornerTopLeftH.getId());
        cornerTopLeftLVParams.addRule(RelativeLayout.RIGHT_OF, leftGrey.getId());
        container.addView(cornerTopLeftV, cornerTopLeftLVParams);

        View cornerTopRightH = new View(this);
        cornerTopRightH.setId(8);
        cornerTopRightH.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerTopRightHParams = new RelativeLayout.LayoutParams(
                buttonWidth, padding);
        cornerTopRightHParams.addRule(RelativeLayout.BELOW, topGrey.getId());
        cornerTopRightHParams.addRule(RelativeLayout.LEFT_OF, rightGrey.getId());
        container.addView(cornerTopRightH, cornerTopRightHParams);
        View cornerTopRightV = new View(this);
        cornerTopRightV.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerTopRightVParams = new RelativeLayout.LayoutParams(
                padding, DimenConstants.dp1 * 28);
        cornerTopRightVParams.addRule(RelativeLayout.BELOW, cornerTopRightH.getId());
        cornerTopRightVParams.addRule(RelativeLayout.LEFT_OF, rightGrey.getId());
        container.addView(cornerTopRightV, cornerTopRightVParams);

        View cornerBottomLeftH = new View(this);
        cornerBottomLeftH.setId(9);
        cornerBottomLeftH.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerBottomLeftLHParams = new RelativeLayout.LayoutParams(
                buttonWidth, padding);
        // Bottom corners anchor ABOVE the bottom band, so they follow the square's lower edge.
        cornerBottomLeftLHParams.addRule(RelativeLayout.ABOVE, bottomGrey.getId());
        cornerBottomLeftLHParams.addRule(RelativeLayout.RIGHT_OF, leftGrey.getId());
        container.addView(cornerBottomLeftH, cornerBottomLeftLHParams);
        View cornerBottomLeftV = new View(this);
        cornerBottomLeftV.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerBottomLeftLVParams = new RelativeLayout.LayoutParams(
                padding, DimenConstants.dp1 * 28);
        cornerBottomLeftLVParams.addRule(RelativeLayout.ABOVE, cornerBottomLeftH.getId());
        cornerBottomLeftLVParams.addRule(RelativeLayout.RIGHT_OF, leftGrey.getId());
        container.addView(cornerBottomLeftV, cornerBottomLeftLVParams);

        View cornerBottomRightH = new View(this);
        cornerBottomRightH.setId(10);
        cornerBottomRightH.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerBottomLeftRHParams = new RelativeLayout.LayoutParams(
                buttonWidth, padding);
        cornerBottomLeftRHParams.addRule(RelativeLayout.ABOVE, bottomGrey.getId());
        cornerBottomLeftRHParams.addRule(RelativeLayout.LEFT_OF, rightGrey.getId());
        container.addView(cornerBottomRightH, cornerBottomLeftRHParams);
        View cornerBottomRightV = new View(this);
        cornerBottomRightV.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_new_green));
        RelativeLayout.LayoutParams cornerBottomLeftRVParams = new RelativeLayout.LayoutParams(
                padding, DimenConstants.dp1 * 28);
        cornerBottomLeftRVParams.addRule(RelativeLayout.ABOVE, cornerBottomRightH.getId());
        cornerBottomLeftRVParams.addRule(RelativeLayout.LEFT_OF, rightGrey.getId());
        container.addView(cornerBottomRightV, cornerBottomLeftRVParams);

        // The animator sweeps 0 to 1 every 2000 ms, repeating without end, and moves the line by
        // rewriting its top margin on each frame.
        scanAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        scanAnimator.setDuration(2000);
        // duration is in miliseconds, also supports setStartDelay()
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) greenLine
                        .getLayoutParams();
                // The margin is value × edgeSize × 0.76, so with edgeSize 1000 it runs from 0 to
                // 760 and the 240-pixel line ends exactly at the square's bottom edge.
                params.topMargin = (int) ((float) animation.getAnimatedValue() * edgeSize * 0.76);
                greenLine.setLayoutParams(params);
            }
        });
        scanAnimator.start();

        // The camera starts here on the first build; later restarts come from onResume.
        qrReader.startCamera();
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        // Both the matching request code and a fresh permission check must pass before the scanner
        // is built.
        if (requestCode == PermissionUtils.Permissions.CAMERA.getRequestCode() &&
                PermissionUtils.hasPermission(this, PermissionUtils.Permissions.CAMERA)) {
            setupScanner();
        }
    }

    @Override
    public void onQRCodeRead(String qrCodeText, PointF[] points) {
        // A read is accepted when any one reported point lies inside scanRect, with x compared to
        // top and bottom and y to left and right. With the rect above, a point (800, 500) passes
        // since 800 lies within 500 to 1500 and 500 within 40 to 1040, while (300, 500) is ignored
        // and scanning continues; an empty points array is never accepted.
        boolean pointInRectBool = false;
        for (PointF point : points) {
            if (point.x >= scanRect.top
                    && point.x <= scanRect.bottom
                    && point.y >= scanRect.left
                    && point.y <= scanRect.right) {
                pointInRectBool = true;
                break;
            }
        }
        if (pointInRectBool) {
            // The decoded text goes back under QR_CODE_RESULT, the same key that back and close
            // fill with an empty value.
            Intent intent = new Intent();
            intent.putExtra("QR_CODE_RESULT", qrCodeText);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press, the close button included, reports RESULT_OK with an empty
        // QR_CODE_RESULT, so a caller can tell a cancel from a scan only by the text, not by the
        // result code.
        Intent intent = new Intent();
        intent.putExtra("QR_CODE_RESULT", "");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator repeats forever, so it is cancelled here; it stays null when the scanner
        // was never built, for example while permission was still pending.
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // qrReader is null until setupScanner has run, hence the check.
        if (qrReader != null) {
            qrReader.stopCamera();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the torch state stored under FLASHLIGHT, defaulting to off when the key is
        // absent.
        flashlightOn = savedInstanceState.getBoolean(FLASHLIGHT, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the camera only when the reader exists and the permission is still held, since
        // it may have been revoked while paused.
        if (qrReader != null && PermissionUtils.hasPermission(this, PermissionUtils.Permissions.CAMERA)) {
            qrReader.startCamera();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistentState) {
        // Stores the torch state under FLASHLIGHT so onRestoreInstanceState can read it back.
        bundle.putBoolean(FLASHLIGHT, flashlightOn);
        super.onSaveInstanceState(bundle, persistentState);
    }

}
