package inventory.history;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ochapos.th.R;

import viewinjection.ViewFinder;
import viewinjection.ViewInjectable;
import viewinjection.ViewInjector;

/**
 * The injected subclass of {@link InventoryHistoryLayout}
 *
 */
public final class InjectedInventoryHistoryLayout extends InventoryHistoryLayout implements ViewFinder, ViewInjectable {
  /**
   * Subclass that inflates the history layout and binds its views into the fields used by the
   * parent.
   */
  private boolean injected = false;
  private final ViewInjector injector = new ViewInjector();

  public InjectedInventoryHistoryLayout(Context context) {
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
  public static InventoryHistoryLayout create(Context context) {
    InjectedInventoryHistoryLayout view = new InjectedInventoryHistoryLayout(context);
    view.onFinishInflate();
    return view;
  }

  @Override
  public void injectViews(final ViewFinder finder) {
    this.recyclerView = (RecyclerView)finder.findView(R.id.oc_recyclerview_history);
    this.emptyView = finder.findView(R.id.oc_layout_empty);

    // Runs after both views are found, since setupRecyclerView needs them.
    setupRecyclerView();
  }

  @Override
  public void onFinishInflate() {
    // Guard keeps a second onFinishInflate call from inflating and binding the content twice.
    if (!injected) {
      injected = true;
      inflate(getContext(), R.layout.ocha_view_inventory_history, this);
      injector.inject(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }
}
