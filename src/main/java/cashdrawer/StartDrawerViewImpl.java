/*
 * Binds StartDrawerView's widgets through the AndroidAnnotations view notifier. The constructor
 * registers this view as a listener on its own private notifier. create then calls
 * onFinishInflate, which inflates the layout into this view once and notifies the listener.
 * onViewChanged looks up the three widgets and calls setupViews.
 */
package cashdrawer;

import android.content.Context;
import android.view.View;


import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartDrawerViewImpl extends StartDrawerView implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  private boolean inflated = false;

  public StartDrawerViewImpl(Context context) {
    super(context);
    bindViews();
  }

  /**
   * Use create instead of the constructor, because the constructor alone never inflates the layout
   * or binds the widgets.
   */
  public static StartDrawerView create(Context context) {
    StartDrawerViewImpl view = new StartDrawerViewImpl(context);
    view.onFinishInflate();
    return view;
  }

  private void bindViews() {
    // The private notifier is swapped in only while registering, then the previous one is restored
    // so that other views' registrations are unaffected.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    actionBar = (OcActionBar) viewFinder.internalFindViewById(R.id.oc_action_bar);
    startingCashRow = (OcTitlePriceEditRowView) viewFinder.internalFindViewById(R.id.oc_drawer_session_edit_starting_cash);
    startButton = (OcButton) viewFinder.internalFindViewById(R.id.oc_btn_drawer);
    setupViews();
  }

  @Override
  public void onFinishInflate() {
    // The inflated flag ensures inflation and binding happen only once, even if onFinishInflate is
    // called again.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.ocha_view_start_drawer_session, this);
      viewBinder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The lookup onViewChanged uses to find each widget inside the inflated layout.
    return findViewById(id);
  }
}
