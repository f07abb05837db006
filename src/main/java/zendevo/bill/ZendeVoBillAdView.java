/*
 * Builds a dual-screen bill ad view by inflating oc_view_dual_screen_bill_ad into this
 * ZendeVoBillImageView subclass. It then binds billAdImageView to oc_iv_dual_screen_ad and calls
 * init. The constructor registers the view with its own notifier; onFinishInflate inflates once
 * and fires that notifier, which calls onViewChanged. create calls onFinishInflate directly, since
 * nothing inflates such an instance.
 */
package zendevo.bill;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class ZendeVoBillAdView extends ZendeVoBillImageView implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so a repeated onFinishInflate call does not add the layout a second time.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();


    public ZendeVoBillAdView(Context context) {
        super(context);
        injectDependencies();
    }

    public static ZendeVoBillImageView create(Context context) {
        ZendeVoBillAdView instance = new ZendeVoBillAdView(context);
        // Call onFinishInflate() because this is not being inflated automatically
        instance.onFinishInflate();

        return instance;
    }

    private void injectDependencies() {
        // register this view while its own injector is installed, then restore the previous one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    /**
     * Runs only from notifyViewChanged, so billAdImageView is set and init runs after the layout
     * exists.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.billAdImageView = finder.internalFindViewById(R.id.oc_iv_dual_screen_ad);
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.oc_view_dual_screen_bill_ad, this);

            // bind views
            injector.notifyViewChanged(this);
        }

        // super runs on every call, whether or not inflation happened this time.
        super.onFinishInflate();
    }

    /**
     * Searches this view's inflated children.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

}
