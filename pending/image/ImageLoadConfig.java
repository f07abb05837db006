/*
 * Holds one image load's settings, an ImageSource, an ImageTransformation and a Glide
 * DecodeFormat, each fixed at construction, along with a Handler created on the main thread's
 * Looper when the object is built.
 */
package image;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

import transform.ImageTransformation;

import source.ImageSource;

public final class ImageLoadConfig {
    private final ImageSource source;
    private final ImageTransformation transformation;
    private final DecodeFormat decodeFormat;

    public ImageLoadConfig(ImageSource source, ImageTransformation transformation, DecodeFormat decodeFormat) {
        this.source = source;
        this.transformation = transformation;
        this.decodeFormat = decodeFormat;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
}
