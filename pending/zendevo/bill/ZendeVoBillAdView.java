package zendevo.bill;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

import viewbinding.ViewFinder;
import viewbinding.ViewInjectable;
import viewbinding.ViewInjector;

/**
 * Bill ad view that inflates its own layout and binds views through its own injector.
 */
public final class ZendeVoBillAdView extends ZendeVoBillImageView implements ViewFinder, ViewInjectable {

    private boolean inflated = false;
    private final ViewInjector injector = new ViewInjector();


    public ZendeVoBillAdView(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * Views built in code never get onFinishInflate from the system, so create() calls it by hand
     * to inflate and bind.
     */
    public static ZendeVoBillImageView create(Context context) {
        ZendeVoBillAdView instance = new ZendeVoBillAdView(context);
        // Call onFinishInflate() because this is not being inflated automatically
        instance.onFinishInflate();

        return instance;
    }

    private void injectDependencies() {
        // register this view while its own injector is installed, then restore the previous one
        ViewInjector previousInjector = ViewInjector.install(injector);
        ViewInjector.bind(this);
        ViewInjector.install(previousInjector);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        // init() needs billAdImageView, so it runs only after the lookup.
        this.billAdImageView = finder.findView(R.id.oc_iv_dual_screen_ad);
        init();
    }

    @Override
    public void onFinishInflate() {
        // The guard makes inflation and binding happen once even if onFinishInflate is called
        // again.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.oc_view_dual_screen_bill_ad, this);

            // bind views
            injector.inject(this);
        }

        // Calls super every time, including repeat calls.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return this.findViewById(id);
    }

}
