/*
 * Builds the deleted-items report view in code. create constructs it, registers it with a private
 * notifier and calls onFinishInflate, which inflates the report layout into this view and notifies
 * the notifier. onViewChanged then binds only the filter button. The injected flag stops a
 * repeated onFinishInflate from inflating the layout again.
 */
package report.deleteditems;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


/**
 * The injected subclass of {@link DeletedItemsReportLayout}
 *
 */
public final class InjectedDeletedItemsReportLayout extends DeletedItemsReportLayout implements HasViews, OnViewChangedListener {
  private boolean injected = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public InjectedDeletedItemsReportLayout(Context context) {
    super(context);
    injectDependencies();
  }
  
  private void injectDependencies() {
    // The private notifier is current only while this view registers, then the previous notifier
    // is restored.
    OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(oldInjector);
  }

  /**
   * Creates the view and inflates its content.
   */
  public static DeletedItemsReportLayout create(Context context) {
    InjectedDeletedItemsReportLayout view = new InjectedDeletedItemsReportLayout(context);
    view.onFinishInflate();
    return view;
  }

  @Override
  public void onFinishInflate() {
    if (!injected) {
      injected = true;
      inflate(getContext(), R.layout.ocha_view_report_deleted_items, this);
      injector.notifyViewChanged(this);
    }
    // The base class's onFinishInflate runs only after the filter button has been bound.
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(final HasViews finder) {
    this.filterButton = (OcTextView)finder.internalFindViewById(R.id.oc_text_filter);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
}
