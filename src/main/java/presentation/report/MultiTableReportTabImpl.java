/*
 * A concrete view that inflates the multi-table layout into itself, looks up the tab, empty-state
 * and message views by id, and assigns them to the parent's fields. Binding runs through an
 * OnViewChangedNotifier: the constructor registers this view with its own notifier, and
 * onFinishInflate fires it once, which calls onViewChanged. Clicks on the first and second tabs
 * then call showIngredientTab and showItemTab.
 */
package presentation.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class MultiTableReportTabImpl extends MultiTableReportTab implements HasViews, OnViewChangedListener {

  private boolean inflated = false;
  private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

  public MultiTableReportTabImpl(android.content.Context context) {
    super(context);
    initBinder();
  }

  /**
   * Builds the view and runs onFinishInflate at once, so the layout and bound fields exist when
   * the caller gets it back.
   */
  public static MultiTableReportTab create(android.content.Context context) {
    MultiTableReportTabImpl view = new MultiTableReportTabImpl(context);
    view.onFinishInflate();
    return view;
  }

  private void initBinder() {
    // Swaps in this view's notifier so the registration below lands on it, then puts the previous
    // notifier back.
    OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(binder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(injector);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.tabFirst = (OcTextView) finder.internalFindViewById(R.id.oc_tab_first);
    this.tabSecond = (OcTextView) finder.internalFindViewById(R.id.oc_tab_second);
    this.emptyLayout = (LinearLayout) finder.internalFindViewById(R.id.oc_layout_empty);
    this.noDataText = (TextView) finder.internalFindViewById(R.id.oc_text_no_data);

    {
      // The null checks let a layout that lacks either tab inflate without a click listener.
      View view = this.tabFirst;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MultiTableReportTabImpl.this.showIngredientTab();
          }
        });
      }
    }
    {
      View view = this.tabSecond;
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MultiTableReportTabImpl.this.showItemTab();
          }
        });
      }
    }
  }

  @Override
  public void onFinishInflate() {
    // This guard limits inflation and binding to a single run, even if onFinishInflate is called
    // again.
    if (!this.inflated) {
      this.inflated = true;
      inflate(getContext(), R.layout.ocha_view_report_tab_multi_table,this);

      binder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
