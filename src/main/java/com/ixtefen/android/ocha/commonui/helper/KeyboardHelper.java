/*
 * Keeps the focused input visible above the soft keyboard by sliding the activity's top content
 * view up. KeyboardHeightObserver reports show and hide events once setupListener is called. A
 * show event stores the height and schedules adjustRunnable, and a hide event animates the view
 * back to 0. The listener is cleared in onPause and must be added again on resume; release ends
 * all use of the instance.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;

import app.dimen.DimenConstants;
import app.common.Logger2;
public class KeyboardHelper {

    private KeyboardHeightObserver keyboardHeightObserver;
    private Activity activity;
    private int keyboardHeight;
    private Handler handler = new Handler();
    private ViewPropertyAnimator animator;

    /**
     * Measures the focused view's bottom edge against the space left above the keyboard and moves
     * the root child up only by the overlap. For example, with screen 1920, keyboard 800, focus at
     * y 1500 and height 100, and no shift yet: 1920 - 800 - 1600 = -480, so the content moves up
     * 480. Failures are logged, not thrown.
     */
    private Runnable adjustRunnable = new Runnable() {
        @Override
        public void run() {
            if (keyboardHeight > 0) {
                try {
                    View v = activity.getCurrentFocus();
                    if (v != null) {
                        int[] res = new int[2];
                        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                        // Converts the current shift into a positive number. Adding it back turns
                        // the on-screen position into the unshifted one, so a second run gives the
                        // same offset instead of moving twice.
                        int oldTranslation = (int) -root.getChildAt(0).getTranslationY();
                        v.getLocationOnScreen(res);
                        int absY = res[1];
                        // When the content is shorter than the screen, a fixed dp amount (24 or
                        // 25, depending on SDK level) is added to the measured position before the
                        // overlap is computed.
                        if (root.getChildAt(0).getMeasuredHeight() < keyboardHeightObserver.getScreenHeight()) {
                            absY = res[1] + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? 24 : 25) * DimenConstants.dp1;
                        }
                        int offset = keyboardHeightObserver.getScreenHeight() - keyboardHeight - (absY + v.getHeight() + oldTranslation);
                        // A zero or positive offset means the view already clears the keyboard.
                        // The content is only ever moved up here; moving it back is left to
                        // restoreTranslation.
                        if (offset < 0) {
                            animator = root.getChildAt(0).animate().translationY(offset);
                            animator.start();
                        }

                    }
                } catch (Exception e) {
                    Logger2.d("KeyboardHelper " + e.getMessage());
                }
            }
        }
    };

    public KeyboardHelper(Activity activity) {
        // Pan mode stops the window from resizing, so the manual translation is the only
        // adjustment. The keyboard also starts hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        keyboardHeightObserver = new KeyboardHeightObserver(activity);
        this.activity = activity;
    }

    private void restoreTranslation() {
        // Pending adjustments are removed first. Without this, a delayed adjust could run after
        // the reset and shift the content again.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
        }
        try {
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            animator = root.getChildAt(0).animate().translationY(0);
            animator.start();
        } catch (Exception e) {
            Logger2.d("KeyboardHelper " + e.getMessage());
        }
    }

    /**
     * Nulls the handler, observer and activity. After this, any other method throws, so release
     * must be the last call.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
        }
        keyboardHeightObserver.clearListeners();
        keyboardHeightObserver = null;
        activity = null;
        handler = null;
    }

    public void scheduleAdjust() {
        // Removing the earlier post restarts the 300 ms delay. A burst of keyboard events leads to
        // a single adjustment.
        handler.removeCallbacks(adjustRunnable);
        handler.postDelayed(adjustRunnable, 300);
    }

    /**
     * Resets the shift and drops the listener, so setupListener has to run again before keyboard
     * events are handled.
     */
    public void onPause() {
        restoreTranslation();
        keyboardHeightObserver.clearListeners();
    }

    public void setupListener() {
        keyboardHeightObserver.addListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                KeyboardHelper.this.keyboardHeight = keyboardHeight;
                scheduleAdjust();
            }

            @Override
            public void onKeyboardHidden() {
                restoreTranslation();
            }
        });
    }

}
