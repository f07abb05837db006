/*
 * A concrete view that inflates the single-table layout into itself once and then fires its
 * OnViewChangedNotifier. No views are looked up by id here and no listener is registered, because
 * initBinder installs this view's notifier and at once restores the previous one. create builds
 * the view and runs onFinishInflate, so the layout exists on return.
 */
package presentation.report;

import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class SingleTableReportTabImpl extends SingleTableReportTab implements HasViews {

  private boolean inflated = false;
  private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

  public SingleTableReportTabImpl(android.content.Context context) {
    super(context);
    initBinder();
  }

  public static SingleTableReportTab create(android.content.Context context) {
    SingleTableReportTabImpl view = new SingleTableReportTabImpl(context);
    view.onFinishInflate();
    return view;
  }

  private void initBinder() {
    OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(binder));
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      inflate(getContext(), R.layout.ocha_view_report_tab_single_table,this);

      binder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
