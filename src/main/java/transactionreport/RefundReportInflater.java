/*
 * Inflates the refund report layout into the view once and wires up its widgets. The constructor
 * registers the view as a listener on its own notifier. onFinishInflate inflates the layout and
 * then notifies, which calls onViewChanged. onViewChanged finds the two tabs and the no-data text
 * through internalFindViewById, stores them with the parent's setters, and sends each tab's clicks
 * to the parent's tab handlers. create builds the view in code and starts that inflation itself.
 */
package transactionreport;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import report.ui.RefundReportView;


/**
 * The injected subclass of {@link RefundReportView}: inflates the refund report layout, binds the
 * two tabs and the no-data text, and hands tab clicks to the view.
 */
public final class RefundReportInflater extends RefundReportView implements HasViews, OnViewChangedListener {
  private boolean injected = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public RefundReportInflater(Context context) {
    super(context);
    injectDependencies();
  }

  private void injectDependencies() {
    // Makes this view's notifier the current one only long enough to register this view as its
    // listener, then puts back the previous notifier. The registration therefore lands on this
    // view's own injector.
    OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(oldInjector);
  }

  /**
   * Creates the view and inflates its content.
   */
  public static RefundReportView create(Context context) {
    RefundReportInflater view = new RefundReportInflater(context);
    view.onFinishInflate();
    return view;
  }

  @Override
  public void onFinishInflate() {
    // The flag means the layout is inflated only on the first call, even when create has already
    // called this method and the framework calls it again.
    if (!injected) {
      injected = true;
      inflate(getContext(), R.layout.ocha_view_report_refund, this);
      // Notifying runs onViewChanged, which looks up views in the layout. It must come after
      // inflate, or the lookups find nothing.
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(final HasViews finder) {
    setMTabFull(finder.internalFindViewById(R.id.oc_tab_full_refund));
    setMTabPartial(finder.internalFindViewById(R.id.oc_tab_partial_refund));
    setMNoDataTitleText(finder.internalFindViewById(R.id.oc_text_no_data));
    // The listeners are attached through the getters, so they work only because the setters above
    // have already stored the tabs.
    getMTabFull().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onFullTabSelected();
      }
    });
    getMTabPartial().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onPartialTabSelected();
      }
    });
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
}
