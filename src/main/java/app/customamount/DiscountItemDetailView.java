/*
 * Builds a discount row in code from the detail item layout, so that DiscountItemView can fill it.
 * The constructor registers this view with its own notifier. create then calls onFinishInflate,
 * which inflates the layout once and fires the notifier, letting onViewChanged assign the icon,
 * index, title and subtitle fields that bind later writes. create's return type is the base class,
 * which exposes just the binding side.
 */
package app.customamount;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountItemDetailView extends DiscountItemView implements HasViews, OnViewChangedListener {
    /**
     * Keeps the layout from being inflated and bound more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public DiscountItemDetailView(Context context) {
        super(context);
        this.injectDependencies();
    }

    public static DiscountItemView create(Context context) {
        DiscountItemDetailView view = new DiscountItemDetailView(context);
        view.onFinishInflate();
        return view;
    }

    private void injectDependencies() {
        // The private notifier is current only while this view registers with it, and then the
        // previous notifier is restored.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // A view of another type under one of these ids fails with ClassCastException here. A
        // missing id leaves the field null for bind.
        this.iconView = (ImageView) viewFinder.internalFindViewById(R.id.oc_image);
        this.indexText = (OcTextView)viewFinder.internalFindViewById(R.id.oc_text_index);
        this.titleText = (OcTextView)viewFinder.internalFindViewById(R.id.oc_text_title);
        this.subtitleText = (OcTextView)viewFinder.internalFindViewById(R.id.oc_text_subtitle);
    }

    @Override
    public void onFinishInflate() {
        if(false == this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.ocha_item_detail, this);
            this.binder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {

        return (T) this.findViewById(id);
    }
}
