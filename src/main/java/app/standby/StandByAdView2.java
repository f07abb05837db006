/*
 * Stand-by ad view that inflates its own layout and binds its ad image view through an
 * AndroidAnnotations view-change notifier. The constructor registers this view as the listener on
 * its own notifier; onFinishInflate then inflates the layout once and fires that notifier, so
 * onViewChanged can find the image view and call initStandByView.
 */
package app.standby;

import android.content.Context;
import android.view.View;


import com.ixtefen.android.ocha.presentation.view.zendevo.standby.view.OcStandByAdImageView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StandByAdView2 extends StandByAdView implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public StandByAdView2(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Use this factory rather than the constructor alone, because the constructor only registers
     * the listener and the layout is inflated and bound only once onFinishInflate runs.
     */
    public static StandByAdView create(Context context) {
        StandByAdView2 view2 = new StandByAdView2(context);
        view2.onFinishInflate();
        return view2;
    }

    private void injectDependencies() {
        // This view's notifier is swapped in only while registering, so the listener attaches to
        // it and the notifier that was active before is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs when the notifier fires, which is after the layout is inflated, so the id can be
        // found.
        standByAdImageView = finder.internalFindViewById(R.id.oc_iv_dual_screen_ad);

        initStandByView();
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again and
        // re-running onViewChanged.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.oc_view_dual_screen_standby_ad, this);

            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
