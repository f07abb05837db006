package app.customamount;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import viewinjection.ViewFinder;
import viewinjection.ViewInjectable;
import viewinjection.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

/**
 * A discount row that inflates its own detail layout. Create it through create() so the views are
 * bound before bind runs.
 */
public final class DiscountItemDetailView extends DiscountItemView implements ViewFinder, ViewInjectable {
    private boolean inflated = false;
    private final ViewInjector binder = new ViewInjector();

    public DiscountItemDetailView(Context context) {
        super(context);
        this.injectDependencies();
    }

    public static DiscountItemView create(Context context) {
        DiscountItemDetailView view = new DiscountItemDetailView(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * The view's binder is swapped in only while the view registers, and the previous global
     * injector is restored.
     */
    private void injectDependencies() {
        ViewInjector viewInjector = ViewInjector.swap(this.binder);
        ViewInjector.register(this);
        ViewInjector.swap(viewInjector);
    }

    /**
     * Casts assume these ids hold the view types declared by the fields.
     */
    @Override
    public void bindViews(ViewFinder viewFinder) {
        this.iconView = (ImageView) viewFinder.findView(R.id.oc_image);
        this.indexText = (OcTextView)viewFinder.findView(R.id.oc_text_index);
        this.titleText = (OcTextView)viewFinder.findView(R.id.oc_text_title);
        this.subtitleText = (OcTextView)viewFinder.findView(R.id.oc_text_subtitle);
    }

    @Override
    public void onFinishInflate() {
        // Inflates and injects only once, even though this runs both from create() and possibly
        // from the framework.
        if(false == this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.ocha_item_detail, this);
            this.binder.inject(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {

        return (T) this.findViewById(id);
    }
}
