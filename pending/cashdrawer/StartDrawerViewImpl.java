package cashdrawer;

import android.content.Context;
import android.view.View;

import app.view.ViewFinder;
import app.view.ViewInjectable;
import app.view.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

/**
 * Inflates its own layout and wires the children, since it is built in code rather than from XML.
 */
public final class StartDrawerViewImpl extends StartDrawerView implements ViewFinder, ViewInjectable {
  private final ViewInjector viewBinder = new ViewInjector();

  private boolean inflated = false;

  public StartDrawerViewImpl(Context context) {
    super(context);
    bindViews();
  }

  /**
   * Calls onFinishInflate by hand, which is what inflates the layout and injects the views.
   */
  public static StartDrawerView create(Context context) {
    StartDrawerViewImpl view = new StartDrawerViewImpl(context);
    view.onFinishInflate();
    return view;
  }

  private void bindViews() {
    // Installs this binder only for the injection, then restores the previous one.
    ViewInjector previous = ViewInjector.install(viewBinder);
    ViewInjector.injectInto(this);
    ViewInjector.install(previous);
  }

  @Override
  public void injectViews(ViewFinder viewFinder) {
    actionBar = (OcActionBar) viewFinder.findView(R.id.oc_action_bar);
    startingCashRow = (OcTitlePriceEditRowView) viewFinder.findView(R.id.oc_drawer_session_edit_starting_cash);
    startButton = (OcButton) viewFinder.findView(R.id.oc_btn_drawer);
    setupViews();
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second inflate from adding a duplicate layout if the framework calls this
    // again.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.ocha_view_start_drawer_session, this);
      viewBinder.inject(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T findView(int id) {
    return findViewById(id);
  }
}
