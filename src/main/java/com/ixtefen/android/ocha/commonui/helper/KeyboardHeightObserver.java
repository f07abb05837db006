/*
 * Detects when the soft keyboard shows or hides by comparing a screen height with the height of
 * the window's visible display frame on each global layout. The constructor registers the observer
 * with the root view's tree, so callbacks start as soon as it is built. A show is reported when
 * the hidden height rises above a threshold, and a hide when it falls below it. keyboardVisible
 * keeps each change from being reported twice.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private int keyboardHeight;
    private final List<KeyboardListener> listeners;
    private final View rootView;
    private boolean keyboardVisible;

    /**
     * Stays 100 raw pixels with the View constructor; the Activity constructor turns it into
     * 100dp.
     */
    private float thresholdPx = 100;
    /**
     * Zero means it has not been measured yet, and onGlobalLayout then takes the root view's
     * height on its first pass.
     */
    private int screenHeight=0;

    public KeyboardHeightObserver(Activity activity) {
        this(activity.getWindow().getDecorView(), false);
        thresholdPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
        screenHeight= activity.getResources().getDisplayMetrics().heightPixels;
    }

    public KeyboardHeightObserver(View rootView, boolean initialKeyboardVisible) {
        listeners = new LinkedList<>();
        this.rootView = rootView;
        keyboardVisible = initialKeyboardVisible;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        if (this.screenHeight == 0) {
            this.screenHeight = rootView.getHeight();
        }
        // Screen height minus visible frame height: with a 1920px screen and an 1100px frame, 820
        // is hidden, above the threshold, so listeners get onKeyboardShown(820).
        int height= this.screenHeight - (rect.bottom - rect.top);
        if (!keyboardVisible && height > thresholdPx) {
            keyboardVisible = true;
            notifyKeyboardShown(height);
        } else if (keyboardVisible && height < thresholdPx) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int i);

        void onKeyboardHidden();
    }
}
