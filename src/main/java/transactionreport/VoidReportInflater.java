/*
 * Inflates the void report layout into the view on the first onFinishInflate, then lets the parent
 * finish. create does the same for views built in code. No widgets are looked up or wired here.
 */
package transactionreport;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import report.ui.VoidReportView;


/**
 * The injected subclass of {@link VoidReportView}: inflates the void report layout into itself.
 */
public final class VoidReportInflater extends VoidReportView implements HasViews {
  private boolean injected = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public VoidReportInflater(Context context) {
    super(context);
  }

  /**
   * Creates the view and inflates its content.
   */
  public static VoidReportView create(Context context) {
    VoidReportInflater view = new VoidReportInflater(context);
    view.onFinishInflate();
    return view;
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second call from inflating the layout again, while the parent's
    // onFinishInflate still runs on every call.
    if (!injected) {
      injected = true;
      inflate(getContext(), R.layout.ocha_view_report_void, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
}
