package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableWrapper<T extends Drawable> implements Resource<T> {

    protected final T drawable;

    /**
     * A null drawable is rejected at once, so get never sees a null field.
     */
    public DrawableWrapper(T t) {
        if (t != null) {
            this.drawable = t;
            return;
        }
        throw new NullPointerException("Drawable must not be null!");
    }

    @Override
    public final T get() {
        // Each call hands out a new drawable from the shared constant state; the wrapped
        // drawable itself is returned if getConstantState returns null.
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable;
        }
        return (T) state.newDrawable();
    }
}
