/*
 * Builds one floating overlay window from a FloatWindow.Config and lets the user drag it. After
 * the finger lifts, it animates the window to the left or right screen edge for SLIDE, or back to
 * its configured offset for BACK. The constructor gives a FloatWindowView controller the config's
 * size, gravity, offsets and view, and installs the touch listener unless the move type is
 * INACTIVE. Drag handlers and animation callbacks all move the window through the controller, and
 * the single animator field is cancelled on each touch down, replaced on lift and cleared when it
 * ends. stop() shows the window, adding it on the first call, and start() hides it again.
 */
package app.receiver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import app.action.AsyncAction;
import com.dalveren.validator.floatwindow.enums.EMoveType;
import floatwindow.FloatWindow;
import screen.ScreenUtils;

public class FloatWindowTouchHandler extends AsyncAction {
  private FloatWindowView controller;
  private FloatWindow.Config config;

  /**
   * The only running snap animation; the end listener added in startAnimation sets it back to
   * null.
   */
  private ValueAnimator animator;

  /**
   * Set only by updateScreenSize, which runs during construction, so later changes to the screen
   * size are not picked up.
   */
  private int screenWidth;
  private int screenHeight;

  private HomeKeyReceiver edgeHelper;

  /**
   * firstShow stays true until stop() first adds the window; after that, visible mirrors the
   * VISIBLE or INVISIBLE state that start() and stop() set.
   */
  private boolean firstShow = true;
  private boolean visible;
  /**
   * Default DecelerateInterpolator, created by the first animation that finds no interpolator in
   * the config.
   */
  private TimeInterpolator interpolator;
  /**
   * Assigned as a side effect of getFloatView, which setupTouchListener calls before any touch can
   * arrive.
   */
  private int touchSlop;


  public FloatWindowTouchHandler(FloatWindow.Config config) {
    // A null config leaves every field unset, including the controller.
    if (config == null) {
      return;
    }
    this.config = config;
    // config must be assigned first because the screen size is read through its context.
    updateScreenSize();
    //控制器初始化
    controller = new FloatWindowView(config.context);
    setupTouchListener();
    controller.setSize(config.width, config.height);
    controller.setGravityAndPosition(config.gravity, config.xOffset, config.yOffset);
    controller.setRootView(config.view);
    // The callback calls onDelayedShow, which hides the window unless config.desktopShow is set.
    edgeHelper = new HomeKeyReceiver(config.context, () -> onDelayedShow());
  }

  private void cancelAnimator() {
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
  }

  private void updateScreenSize() {
    screenWidth = ScreenUtils.getScreenWidth(config.context);
    screenHeight = ScreenUtils.getScreenHeight(config.context);
  }

  private void setupTouchListener() {
    updateScreenSize();

    // With INACTIVE no listener is attached, so the window cannot be dragged.
    if (config.moveType == EMoveType.INACTIVE) {
      return;
    }

    getFloatView().setOnTouchListener(new View.OnTouchListener() {
      // Value returned by onTouch. It is reset to false on down, so only the up event of a gesture
      // that went beyond touchSlop returns true. Returning true keeps the view's own touch
      // handling, such as a click, from receiving that up.
      private boolean moved = false;

      // Compares the window's y position with the raw finger y: the window is above the top when
      // posY is negative, and below the bottom when the finger lifted past screenHeight.
      private boolean isOutsideEdge(int posY, float y) {
        return posY < 0 || y > screenHeight;
      }

      // 计算浮窗可视区域
      private int computeEdgeOffset(int posY, float y, int viewHeight) {
        float clipY = 0;
        if (posY < 0) {
          clipY = Math.abs(posY - y);
        } else if (y > screenHeight) {
          clipY = screenHeight - viewHeight - Math.abs(screenHeight - y);
        }
        return (int)clipY;
      }

      // Last raw finger position, so each move adds only the distance since the previous event;
      // downRawX and downRawY keep the gesture's start for the slop test.
      private float lastX;
      private float lastY;
      private float downRawX;
      private float downRawY;

      // The "x" and "y" keys must match the PropertyValuesHolder names used when the animator is
      // built.
      private void onPositionAnimUpdate(ValueAnimator valueAnimator) {
        int x = (Integer)valueAnimator.getAnimatedValue("x");
        int y = (Integer)valueAnimator.getAnimatedValue("y");
        controller.updatePosition(x, y);
      }

      // Used with the single-value ofInt animator, which changes only x and leaves y where the
      // drag left it.
      private void onSlideAnimUpdate(ValueAnimator valueAnimator) {
        int x = (Integer)valueAnimator.getAnimatedValue();
        controller.updateX(x);
      }

      private void onBackAnimUpdate(ValueAnimator valueAnimator) {
        int x = (Integer)valueAnimator.getAnimatedValue("x");
        int y = (Integer)valueAnimator.getAnimatedValue("y");
        controller.updatePosition(x, y);
      }

      private void onActionDown(MotionEvent event) {
        moved = false;
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Stops any snap still running so it does not fight the new drag.
        cancelAnimator();
      }

      private void onActionMove(MotionEvent event) {
        float moveX = event.getRawX() - lastX;
        float moveY = event.getRawY() - lastY;
        // Example: window at x 100, lastX 500 and raw x now 520 give x 120; the sum is truncated
        // to int.
        int x = (int)(controller.getPosX() + moveX);
        int y = (int)(controller.getPosY() + moveY);

        controller.updatePosition(x, y);
        lastX = event.getRawX();
        lastY = event.getRawY();
      }

      private void onActionUp(final MotionEvent event, View view) {
        float x = event.getRawX();
        float y = event.getRawY();

        // True when either axis moved farther than touchSlop from the down point; with touchSlop
        // 16, down at 300 and up at 310 it stays false.
        boolean isCanceled = Math.abs(x - downRawX) > touchSlop || Math.abs(y - downRawY) > touchSlop;
        moved = isCanceled;

        if (config.moveType == EMoveType.SLIDE) {
          int controllerX = controller.getPosX();
          int controllerY = controller.getPosY();

          // 判断最终x坐标在屏幕左边还是右边
          int xotherSide = screenWidth - view.getWidth() - config.slideRightMargin;
          // Compares the window centre with the screen centre. Screen width 1080, view 200 and
          // window x 500 give 1200 > 1080, so the window snaps right to 1080 - 200 -
          // slideRightMargin; window x 400 gives 1000 and snaps to slideLeftMargin.
          boolean nearby = (controllerX * 2 + view.getWidth()) > screenWidth;
          int finalX = nearby ? xotherSide : config.slideLeftMargin;
          // When the window is past the vertical edge, both x and y are animated; otherwise only
          // x.
          if (isOutsideEdge(controllerY, y)) {
            // 需要调整浮窗可视区域
            int finalY = computeEdgeOffset(controllerY, y, view.getHeight());

            PropertyValuesHolder p1 = PropertyValuesHolder.ofInt("x", controller.getPosX(), finalX);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofInt("y", controller.getPosY(), finalY);
            animator = ValueAnimator.ofPropertyValuesHolder(p1, p2);
            animator.addUpdateListener(valueAnimator -> onPositionAnimUpdate(valueAnimator));
          } else {
            animator = ValueAnimator.ofInt(controllerX, finalX);
            animator.addUpdateListener(valueAnimator -> onSlideAnimUpdate(valueAnimator));
          }
          startAnimation();
        } else if (config.moveType == EMoveType.BACK) {
          PropertyValuesHolder p1 = PropertyValuesHolder.ofInt("x", controller.getPosX(), config.xOffset);
          PropertyValuesHolder p2 = PropertyValuesHolder.ofInt("y", controller.getPosY(), config.yOffset);
          animator = ValueAnimator.ofPropertyValuesHolder(p1, p2);
          animator.addUpdateListener(valueAnimator -> onBackAnimUpdate(valueAnimator));
          startAnimation();
        }

        lastX = event.getRawX();
        lastY = event.getRawY();
      }

      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Any Throwable from the handlers is dropped, and the current moved value is still
        // returned.
        try {
          // Only down, move and up are handled; ACTION_CANCEL and all other actions fall to
          // default.
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              onActionDown(event);
              break;
            case MotionEvent.ACTION_MOVE:
              onActionMove(event);
              break;
            case MotionEvent.ACTION_UP:
              onActionUp(event, v);
              break;
            default:
              break;
          }
        } catch (Throwable throwable) {
        }

        return moved;
      }
    });
  }

  /**
   * Reached from the HomeKeyReceiver callback built in the constructor.
   */
  private void onDelayedShow() {
    if (!config.desktopShow) {
      start();
    }
  }

  /**
   * Expects animator to be assigned already. The default interpolator is written back into the
   * config so later animations reuse it. The end listener detaches all listeners and nulls the
   * field, so cancelAnimator finds nothing to cancel afterwards.
   */
  private void startAnimation() {
    if (config.interpolator == null) {
      if (interpolator == null) {
        interpolator = new DecelerateInterpolator();
      }
      config.interpolator = interpolator;
    }
    animator.setInterpolator(config.interpolator);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator = null;
      }
    });
    animator.setDuration(config.duration).start();
  }

  @Override
  public void start() {
    // Hides the window only after the first stop() has shown it and while it is visible; otherwise
    // it does nothing.
    if (!firstShow && visible) {
      getFloatView().setVisibility(View.INVISIBLE);
      visible = false;
    }
  }

  @Override
  public void stop() {
    // The first call adds the window through controller.show(); later calls only make the existing
    // view visible again, unless it already is.
    if (firstShow) {
      controller.show();
      firstShow = false;
    } else {
      if (visible) return;
      getFloatView().setVisibility(View.VISIBLE);
    }
    visible = true;
  }

  public View getFloatView() {
    // Refreshes touchSlop on every call; the returned view is the same one passed to the
    // controller as its root view.
    touchSlop = ViewConfiguration.get(config.context).getScaledTouchSlop();
    return config.view;
  }
}
