/*
 * Builds the inventory history view in code. create constructs the layout, registers it with a
 * private notifier, then calls onFinishInflate, which inflates the history layout into this view
 * and notifies the notifier. That makes onViewChanged bind the list and empty views and set up the
 * list. The injected flag keeps a second onFinishInflate call from inflating the layout twice.
 */
package inventory.history;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


/**
 * The injected subclass of {@link InventoryHistoryLayout}
 *
 */
public final class InjectedInventoryHistoryLayout extends InventoryHistoryLayout implements HasViews, OnViewChangedListener {
  private boolean injected = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public InjectedInventoryHistoryLayout(Context context) {
    super(context);
    injectDependencies();
  }
  
  private void injectDependencies() {
    // The private notifier is current only while this view registers, so the view attaches to its
    // own notifier and the previous notifier is restored afterwards.
    OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(oldInjector);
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
  public void onViewChanged(final HasViews finder) {
    this.recyclerView = finder.internalFindViewById(R.id.oc_recyclerview_history);
    this.emptyView = finder.internalFindViewById(R.id.oc_layout_empty);

    setupRecyclerView();
  }

  @Override
  public void onFinishInflate() {
    if (!injected) {
      injected = true;
      inflate(getContext(), R.layout.ocha_view_inventory_history, this);
      // Runs after inflation so the ids looked up in onViewChanged exist before setupRecyclerView
      // uses them.
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
}
