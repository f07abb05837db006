/*
 * Places one view in a system overlay window through WindowManager, keeping a single LayoutParams
 * whose x and y mirror the posX and posY fields. Size, gravity, position and root view are set
 * before show(). show() picks the window type for the SDK level and adds the view from the
 * callback given to PermissionActivity.launchPermission. updateX and updatePosition copy new
 * coordinates into the params and push them with updateViewLayout, unless locked is true.
 */
package app.receiver;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.dalveren.validator.floatwindow.permission.PermissionActivity;

public class FloatWindowView {
  public FloatWindowView(Context context) {
    windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams();
    layoutParams.format = PixelFormat.RGBA_8888;
    // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
    // NOT_FOCUSABLE keeps key input away from it. The layout flags allow placement anywhere,
    // including partly off screen, which is why drag positions may be negative.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
    layoutParams.windowAnimations = 0; //动画
    this.context = context;
  }

  public void setRootView(View view) {
    this.rootView = view;
  }

  private void showWithPermissionCheck() {
    // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; earlier versions use
    // TYPE_SYSTEM_ALERT.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }
    // addViewToWindow runs only from the callback passed here, not directly from show().
    PermissionActivity.launchPermission(context, () -> addViewToWindow());
  }

  /**
   * x and y are offsets that WindowManager measures from the edges named by gravity.
   */
  public void setGravityAndPosition(int gravity, int posX, int posY) {
    layoutParams.gravity = gravity;
    this.posX = posX;
    layoutParams.x = this.posX;
    this.posY = posY;
    layoutParams.y = posY;
  }

  public void setSize(int width, int height) {
    layoutParams.width = width;
    layoutParams.height = height;
  }

  /**
   * Leaves posY and layoutParams.y unchanged.
   */
  public void updateX(int posX) {
    if(locked) {
      return;
    }
    this.posX = posX;
    layoutParams.x = this.posX;
    windowManager.updateViewLayout(rootView, layoutParams);
  }

  public void updatePosition(int posX, int posY) {
    if(locked) {
      return;
    }
    this.posX = posX;
    layoutParams.x = this.posX;
    this.posY = posY;
    layoutParams.y = this.posY;
    windowManager.updateViewLayout(rootView, layoutParams);
  }

  private void addViewToWindow() {
    windowManager.addView(rootView, layoutParams);
  }

  private final Context context;
  // 浮动窗口按钮
  private View rootView;
  private final WindowManager windowManager;
  private final WindowManager.LayoutParams layoutParams;
  private int posX;
  private int posY;

  public int getPosX() {
    return posX;
  }

  public int getPosY() {
    return posY;
  }

  public void show() {
    showWithPermissionCheck();
  }

  private boolean locked = false;
}
