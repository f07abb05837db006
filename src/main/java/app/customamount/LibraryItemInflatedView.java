/*
 * Builds one library row from code. The constructor registers the view with its own view-change
 * notifier, swapping it in and then restoring the previous one. create() runs onFinishInflate,
 * which inflates the row layout into the view the first time only and fires the notifier.
 * onViewChanged then binds the image, index, title, subtitle and arrow fields that
 * LibraryItemView.bind fills for each entry.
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


public final class LibraryItemInflatedView extends LibraryItemView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private boolean inflated = false;

    public LibraryItemInflatedView(final Context context) {
        super(context);
        initInjector();
    }

    public static LibraryItemView create(final Context context) {
        final LibraryItemInflatedView view = new LibraryItemInflatedView(context);
        // Calling onFinishInflate here is what inflates the layout and binds the fields, since a
        // view created in code does not get that call otherwise.
        view.onFinishInflate();
        return view;
    }

    private void initInjector() {
        final OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        imageView = (ImageView) finder.internalFindViewById(R.id.oc_image);
        indexText = (OcTextView) finder.internalFindViewById(R.id.oc_text_index);
        titleText = (OcTextView) finder.internalFindViewById(R.id.oc_text_title);
        subtitleText = (OcTextView) finder.internalFindViewById(R.id.oc_text_subtitle);
        arrowView = finder.internalFindViewById(R.id.oc_img_arrow);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_item_detail, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(final int childViewId) {
        return findViewById(childViewId);
    }
}
