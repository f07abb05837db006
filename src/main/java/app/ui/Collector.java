/*
 * Data source tied to a context lifecycle that can also show a floating window, with or without a
 * message, and hide or destroy it for a given Context.
 */
package app.ui;

import android.content.Context;

import app.remote.ContextLifecycle;
import app.remote.RemoteDataSource;

public interface Collector extends RemoteDataSource, ContextLifecycle {
  void showFloatWindow(Context context);
  void showFloatWindowWithMessage(Context context, String message);
  void hideFloatWindow(Context context);
  void destroyFloatWindow(Context context);
}
