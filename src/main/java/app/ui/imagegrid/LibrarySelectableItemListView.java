/*
 * Concrete SelectableItemListView that inflates its own layout and binds its views through an
 * androidannotations OnViewChangedNotifier. On the first onFinishInflate it inflates the library
 * detail layout into itself and fires its private notifier. The notifier calls back onViewChanged,
 * which finds the list and empty-state views and builds the adapter. The base class needs those
 * fields set before it can use them.
 */
package app.ui.imagegrid;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibrarySelectableItemListView extends SelectableItemListView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector;
    private boolean inflated = false;

    public LibrarySelectableItemListView(Context context) {
        super(context);
        injector = new OnViewChangedNotifier();
        setupInjection();
    }

    /**
     * Factory for instances built in code. Calling onFinishInflate directly triggers the inflation
     * and view binding that inflation from XML would otherwise start.
     */
    public static SelectableItemListView create(Context context) {
        LibrarySelectableItemListView view = new LibrarySelectableItemListView(context);
        view.onFinishInflate();

        return view;
    }

    /**
     * Makes this view's notifier the current one just long enough for the registration to land on
     * it, then restores the previous notifier.
     */
    private void setupInjection() {
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    /**
     * Runs once the layout is inflated. It assigns the base class's view fields and only then
     * calls initAdapter, which needs itemList.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        itemList = finder.internalFindViewById(R.id.oc_recyclerview_detail);
        emptyView = finder.internalFindViewById(R.id.oc_view_empty);
        emptyImage = finder.internalFindViewById(R.id.oc_image_empty);
        emptyTitle = finder.internalFindViewById(R.id.oc_text_empty_title);
        emptyDesc = finder.internalFindViewById(R.id.oc_text_empty_desc);

        initAdapter();
    }

    /**
     * The inflated flag limits inflation and binding to one run even if this method is called more
     * than once.
     */
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_library_detail, this);

            injector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
