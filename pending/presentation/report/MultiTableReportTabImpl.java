package presentation.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import viewbinding.ViewFinder;
import viewbinding.ViewInjectable;
import viewbinding.ViewInjector;

/**
 * Inflates its own layout and binds the tab and empty-state views by id.
 */
public final class MultiTableReportTabImpl extends MultiTableReportTab implements ViewFinder, ViewInjectable {

  private boolean inflated = false;
  private final ViewInjector binder = new ViewInjector();

  public MultiTableReportTabImpl(android.content.Context context) {
    super(context);
    initBinder();
  }

  /**
   * Calls onFinishInflate by hand, since a view built in code is never inflated from XML.
   */
  public static MultiTableReportTab create(android.content.Context context) {
    MultiTableReportTabImpl view = new MultiTableReportTabImpl(context);
    view.onFinishInflate();
    return view;
  }

  private void initBinder() {
    // Registers this view against its own injector, then puts back whatever injector was current
    // before.
    ViewInjector injector = ViewInjector.replaceCurrent(binder);
    ViewInjector.register(this);
    ViewInjector.replaceCurrent(injector);
  }

  @Override
  public void bindViews(ViewFinder finder) {
    this.tabFirst = (OcTextView) finder.findView(R.id.oc_tab_first);
    this.tabSecond = (OcTextView) finder.findView(R.id.oc_tab_second);
    this.emptyLayout = (LinearLayout) finder.findView(R.id.oc_layout_empty);
    this.noDataText = (TextView) finder.findView(R.id.oc_text_no_data);

    {
      View view = this.tabFirst;
      // A missing view in the layout is skipped instead of getting a listener.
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
    // The flag keeps a second call from inflating the layout twice.
    if (!this.inflated) {
      this.inflated = true;
      inflate(getContext(), R.layout.ocha_view_report_tab_multi_table,this);

      // Binding runs only after inflation, when findView can resolve the ids.
      binder.notifyViewsChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }
}
