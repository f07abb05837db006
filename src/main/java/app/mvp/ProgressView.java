/*
 * View contract that exposes the Android Context behind the view.
 */
package app.mvp;

import android.content.Context;

public interface ProgressView extends BaseView {

    Context getContext();

}
