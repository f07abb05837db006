/*
 * Lets the user choose an item's tile as either a color from the tile widget or a photo, and
 * returns that choice to the caller. A photo comes from the camera (request 1) or the gallery
 * picker (request 2), and both paths go through startCrop (request 3). onCropResult stores the
 * cropped file's path. init wires the widget so the confirm action is enabled only when the
 * visible mode differs from the starting values, which must be set before init runs. The selected
 * color, mode and photo paths are kept across recreation through the saved instance state.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ixtefen.android.ocha.commonui.helper.NotificationPermissionHelper;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.yalantis.ucrop.UCrop;


import app.common.Logger2;
import photo.gallery.PhotoPickerUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class EditItemTileActivity extends BaseActivity {
    OcActionBar actionBar;
    ImageColorView tileWidget;
    ImageView photoView;

    /**
     * Starting values supplied by the caller before init; package-private so the subclass can set
     * them from the intent.
     */
    int initialColorId;
    String initialImagePath;

    /**
     * Current photo path: it starts at initialImagePath and is replaced after a successful crop.
     */
    private String imagePath;
    /**
     * photoChanged and colorChanged record whether each mode differs from the start, and
     * onUsePhotoChanged reads them to enable or disable the confirm action.
     */
    private boolean photoChanged;
    private boolean colorChanged;
    /**
     * The camera writes its image to this path; it is saved and restored so onCameraResult can
     * still find it after the activity is recreated.
     */
    private String tempPhotoPath;

    /**
     * Creates an empty .jpg in the app's private files directory. File.createTempFile adds random
     * characters after the Date-hash prefix, so repeated calls get distinct names.
     */
    private File createImageFile() throws IOException {
        File storageDir = getFilesDir();
        return File.createTempFile(new Date().hashCode() + "", ".jpg", storageDir);
    }

    /**
     * Puts only the extra for the visible mode, so the caller sees the other one as absent. A
     * color result therefore has no ITEM_IMAGE_PATH.
     */
    private void returnResult() {
        Intent data = new Intent();
        if (tileWidget.isUsingPhoto()) {
            data.putExtra("ITEM_IMAGE_PATH", imagePath);
        } else {
            data.putExtra("ITEM_TILE_COLOR_ID", tileWidget.getSelectedColorId());
        }
        setResult(RESULT_OK, data);

        finish();
    }

    void onSelectPhotoResult(int resultCode, String filePath) {
    }

    /**
     * On success the camera has written to tempPhotoPath, which is cropped with a path and no Uri;
     * on cancel nothing changes.
     */
    void onCameraResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            startCrop(tempPhotoPath, null);
        }
    }

    /**
     * UCrop.getOutput reads the output Uri from the result intent. The path is stored as absolute,
     * shown in the widget, and enables the confirm action. A cancelled crop or missing path leaves
     * the state as it was.
     */
    void onCropResult(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(intent);
            if (resultUri != null && resultUri.getPath() != null) {
                imagePath = new File(resultUri.getPath()).getAbsolutePath();
                tileWidget.setImage(imagePath);
                photoChanged = true;
                actionBar.setActionRightEnabled(true);
            }
        }
    }

    /**
     * Must run after the views are bound, because it uses tileWidget and actionBar directly.
     */
    void init() {
        imagePath = initialImagePath;
        tileWidget.setImage(initialImagePath);
        tileWidget.setSelectedColorId(initialColorId);
        tileWidget.setEventListener(new ImageColorView.ImageColorListener() {
            @Override
            public void onColorSelected(int colorId) {
                // Compares against the starting color: starting at 3, choosing 5 enables confirm,
                // and choosing 3 again disables it.
                if (initialColorId != colorId) {
                    colorChanged = true;
                    actionBar.setActionRightEnabled(true);
                } else {
                    colorChanged = false;
                    actionBar.setActionRightEnabled(false);
                }
            }

            @Override
            public void onUsePhotoChanged(int selectedTabIndex) {
                // Tab 0 is treated as photo and tab 1 as color. For example, after a photo change,
                // switching to the color tab with no color change disables confirm.
                if ((selectedTabIndex == 0 && photoChanged) || (selectedTabIndex == 1 && colorChanged)) {
                    actionBar.setActionRightEnabled(true);
                } else {
                    actionBar.setActionRightEnabled(false);
                }
            }

            @Override
            public void onCameraClick() {
                openCamera();
            }

            @Override
            public void onGalleryClick() {
                requestSelectPhoto();
            }
        });
        // Opens in photo mode when a starting path exists or the starting color id is 0 or 1. A
        // null path with color id 4 opens in color mode.
        boolean usePhoto = !TextUtils.isEmpty(initialImagePath) || initialColorId == 0 || initialColorId == 1;
        tileWidget.setUsePhoto(usePhoto);
        // Starts disabled; only a change to the color or photo enables it.
        actionBar.setActionRightEnabled(false);
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onActionClick() {
                returnResult();
            }

            @Override
            public void onNavClick() {
                finish();
            }
        });
    }

    /**
     * Launches the gallery picker under request 2 only when both helper checks on the granted
     * permissions pass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (NotificationPermissionHelper.hasMediaPermissions(this, permissions)) {
            if (NotificationPermissionHelper.isNotificationPermission(permissions)) {
                PhotoGalleryActivity_.newIntentBuilder(this).createLauncher(2);
            }
        }
    }

    /**
     * Only the camera permission's request code reopens the camera; other grants are only logged.
     */
    @Override
    protected void onPermissionGranted(int requestCode) {
        Logger2.debug("EditItemTileActivity", "onPermissionGranted, requestCode=" + requestCode);
        if (requestCode == PermissionUtils.Permissions.CAMERA.getRequestCode()) {
            openCamera();
        }
    }

    /**
     * Here request 2 (gallery) starts the crop with both the path and the Uri from the picker. A
     * cancel or a missing intent returns early; an intent with no extras would throw on
     * getExtras().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: {
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                Logger2.info("EditItemTileActivity", "onActivity Result");
                final Uri uri = data.getExtras().getParcelable("IMAGE_FILE_URI");

                startCrop(data.getExtras().getString("IMAGE_FILE_PATH"), uri);
                break;
            }
        }
    }

    /**
     * Without camera permission it only requests it, and onPermissionGranted calls back here once
     * it is granted. If the temp file cannot be created, it logs and stops. tempPhotoPath is set
     * before launch so onCameraResult knows the source. The file is shared through a FileProvider
     * Uri, and nothing starts when no camera app resolves the intent.
     */
    private void openCamera() {
        if (!PermissionUtils.hasPermission(EditItemTileActivity.this,
                PermissionUtils.Permissions.CAMERA)) {
            PermissionUtils.requestPermission(EditItemTileActivity.this,
                    PermissionUtils.Permissions.CAMERA);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = null;
            try {
                file = createImageFile();
            } catch (IOException e) {
                Logger2.log(e);
            }
            if (file != null) {
                tempPhotoPath = file.getAbsolutePath();
                Uri photoURI =
                        FileProvider.getUriForFile(this, "com.ochapos.th.fileprovider", file);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 1);
                }
            }
        }
    }

    private void requestSelectPhoto() {
        Logger2.debug("EditItemTileActivity", "requestSelectPhoto");
        PhotoPickerUtils.launch(this, 2);
    }

    /**
     * Either argument may be null: the camera path passes no Uri. The result comes back under
     * request 3.
     */
    private void startCrop(String sourceFilePath, Uri fileUri) {
        Logger2.info("EditItemTileActivity", "setPhotoFilePath() -> " + sourceFilePath + "uri: " + fileUri);
        Intent intent = new Intent(this, CropImageActivity_.class);
        intent.putExtra("imagePath", sourceFilePath);
        intent.putExtra("IMAGE_FILE_URI", fileUri);
        startActivityForResult(intent, 3);
    }

    /**
     * Absent keys fall back to color -1 and photo mode true. A saved path counts as a change only
     * when it differs from the starting path. In that case confirm is enabled only if photo mode
     * was restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        final int selectedColorId = inState.getInt("SELECTED_COLOR", -1);
        tileWidget.setSelectedColorId(selectedColorId);
        final boolean usePhoto = inState.getBoolean("USE_PHOTO", true);
        tileWidget.setUsePhoto(usePhoto);
        tempPhotoPath = inState.getString("TEMP_PHOTO_FILE_PATH");
        final String savedImagePath = inState.getString("PHOTO_FILE_PATH");
        if (savedImagePath != null && !savedImagePath.equals(initialImagePath)) {
            imagePath = savedImagePath;
            tileWidget.setImage(imagePath);
            photoChanged = true;
            actionBar.setActionRightEnabled(usePhoto);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SELECTED_COLOR", tileWidget.getSelectedColorId());
        outState.putBoolean("USE_PHOTO", tileWidget.isUsingPhoto());
        // PHOTO_FILE_PATH is read back in onRestoreInstanceState.
        outState.putString("PHOTO_FILE_PATH", imagePath);
        outState.putString("TEMP_PHOTO_FILE_PATH", tempPhotoPath);
    }
}
