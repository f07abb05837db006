/*
 * Builds a product row view from the ocha_item_detail layout and wires its child views into fields
 * inherited from ProductItemView. create constructs the view and calls onFinishInflate, which
 * inflates the layout into this view and then notifies the registered listener. That runs
 * onViewChanged, which looks up each child by id through internalFindViewById. The bound fields
 * are only filled after that first onFinishInflate, so code must not read them straight after the
 * constructor.
 */
package app.customamount;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class ItemDetailView
    extends ProductItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures only the first onFinishInflate call inflates the layout and binds fields; any later
     * call goes straight to the parent.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public ItemDetailView(Context context) {
        super(context);
        setupBinder();
    }

    /**
     * Use this instead of the constructor: it runs onFinishInflate, so the children exist and the
     * fields are bound before the view is returned.
     */
    public static ProductItemView create(Context context) {
        ItemDetailView view = new ItemDetailView(context);
        view.onFinishInflate();
        return view;
    }

    // Registers this view while its own injector is the current one, then restores the previous one.
    private void setupBinder() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.iconView = viewFinder.internalFindViewById(R.id.oc_image);
        this.initialsText = viewFinder.internalFindViewById(R.id.oc_text_index);
        this.nameText = viewFinder.internalFindViewById(R.id.oc_text_title);
        this.priceText = viewFinder.internalFindViewById(R.id.oc_text_subtitle);
        this.selectedOverlay = viewFinder.internalFindViewById(R.id.oc_img_arrow);
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;

            View.inflate(this.getContext(), R.layout.ocha_item_detail, this);

            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The notifier uses this lookup; findViewById returns null for an id that is not in the
        // inflated layout.
        return this.findViewById(id);
    }

}
