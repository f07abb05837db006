package app.ui.imagegrid;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.view.inject.ViewFinder;
import app.view.inject.ViewInjectable;
import app.view.inject.ViewInjector;

import com.ochapos.th.R;

/**
 * Inflates its own layout and binds child views through a local ViewInjector, so it works when
 * built in code.
 */
public final class LibrarySelectableItemListView extends SelectableItemListView implements ViewFinder, ViewInjectable {

    private final ViewInjector injector;
    private boolean inflated = false;

    public LibrarySelectableItemListView(Context context) {
        super(context);
        injector = new ViewInjector();
        setupInjection();
    }

    /**
     * Calls onFinishInflate by hand because no XML inflation happens for views built in code.
     */
    public static SelectableItemListView create(Context context) {
        LibrarySelectableItemListView view = new LibrarySelectableItemListView(context);
        view.onFinishInflate();

        return view;
    }

    /**
     * Registers with this view's injector and then restores the previous global injector.
     */
    private void setupInjection() {
        final ViewInjector old = ViewInjector.swap(injector);
        ViewInjector.register(this);
        ViewInjector.swap(old);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        itemList = finder.findView(R.id.oc_recyclerview_detail);
        emptyView = finder.findView(R.id.oc_view_empty);
        emptyImage = finder.findView(R.id.oc_image_empty);
        emptyTitle = finder.findView(R.id.oc_text_empty_title);
        emptyDesc = finder.findView(R.id.oc_text_empty_desc);

        // The adapter needs itemList, so it is set up only after the views are bound.
        initAdapter();
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second inflate when onFinishInflate runs again after create.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_library_detail, this);

            injector.inject(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
