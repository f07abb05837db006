package report.deleteditems;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import viewinjection.ViewFinder;
import viewinjection.ViewInjectable;
import viewinjection.ViewInjector;

/**
 * The injected subclass of {@link DeletedItemsReportLayout}
 *
 */
public final class InjectedDeletedItemsReportLayout extends DeletedItemsReportLayout implements ViewFinder, ViewInjectable {
  private boolean injected = false;
  private final ViewInjector injector = new ViewInjector();

  public InjectedDeletedItemsReportLayout(Context context) {
    super(context);
    injectDependencies();
  }
  
  private void injectDependencies() {
    // Registers with this view's own injector and then restores the previous current injector.
    ViewInjector oldInjector = ViewInjector.swapCurrent(injector);
    ViewInjector.register(this);
    ViewInjector.swapCurrent(oldInjector);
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
    // Guard keeps a second onFinishInflate call from inflating and binding the content twice.
    if (!injected) {
      injected = true;
      inflate(getContext(), R.layout.ocha_view_report_deleted_items, this);
      injector.inject(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void injectViews(final ViewFinder finder) {
    this.filterButton = (OcTextView)finder.findView(R.id.oc_text_filter);
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }
}
