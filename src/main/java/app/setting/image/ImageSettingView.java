/*
 * Settings view contract with progress handling that also displays a bitmap image and exposes its
 * Android Context.
 */
package app.setting.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixtefen.android.ocha.presentation.view.setting.SettingProgressView;

public interface ImageSettingView extends SettingProgressView {

    void showImage(Bitmap image);

    Context getContext();
}
