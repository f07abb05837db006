/*
 * Abstract Drawable that is also Animatable and adds a readiness check and frame selection by
 * index.
 */
package app.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatableDrawable extends Drawable implements Animatable {

    public abstract boolean isReady();

    public abstract void setFrameIndex(int i);
}
