/*
 * Concrete PaperItemView that inflates the printer paper layout into itself and fills the parent's
 * five child view fields through the AndroidAnnotations view-change notifier. The constructor
 * registers the view on its own notifier. create then calls onFinishInflate, which inflates the
 * layout once and notifies, so onViewChanged can find each child. The buy button is not stored in
 * a field; PaperItemView looks it up by id on each bind.
 */
package app.ui2;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaperItemViewImpl extends PaperItemView implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier __viewInjector = new OnViewChangedNotifier();
    private boolean inflated;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.paperIcon = viewFinder.internalFindViewById(R.id.oc_icon_paper);
        this.nameText = viewFinder.internalFindViewById(R.id.oc_text_type);
        this.priceText = viewFinder.internalFindViewById(R.id.oc_text_price);
        this.descriptionText = viewFinder.internalFindViewById(R.id.oc_text_desc);
        this.regionSelectionIcon = viewFinder.internalFindViewById(R.id.region_selection_icon);
    }

    public static PaperItemView create(final Context context) {
        final PaperItemViewImpl view = new PaperItemViewImpl(context);
        view.onFinishInflate();

        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a repeat call does not inflate the layout a second time.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(this.getContext(), R.layout.ocha_view_printer_paper, this);

            this.__viewInjector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    public PaperItemViewImpl(final Context context) {
        super(context);
        this.inflated = false;
        this.setupInjection();
    }

    private void setupInjection() {
        // Makes this view's notifier current only while the listener is registered, then restores
        // the previous notifier.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.__viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);

    }
}
