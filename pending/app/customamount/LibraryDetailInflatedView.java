package app.customamount;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.view.library.LibraryHomeItemAdapter_;
import com.ochapos.th.R;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

/**
 * Builds the layout in code: it inflates the layout, binds the child views, and sets up the list.
 */
public final class LibraryDetailInflatedView extends LibraryDetailView2 implements ViewFinder, ViewInjectable {

    private final ViewInjector injector = new ViewInjector();

    private boolean inflated = false;

    public LibraryDetailInflatedView(final Context context) {
        super(context);
        initInjector();
    }

    /**
     * onFinishInflate is called by hand because this view is not created from XML.
     */
    public static LibraryDetailView2 create(final Context context) {
        final LibraryDetailInflatedView view = new LibraryDetailInflatedView(context);
        view.onFinishInflate();
        return view;
    }

    private void initInjector() {
        // The injector is swapped in only for this construction, and the old one is put back
        // afterwards so other views are unaffected.
        final ViewInjector oldInjector = ViewInjector.replace(this.injector);
        ViewInjector.register(this);
        adapter = LibraryHomeItemAdapter_.newInstance(getContext(), null);
        ViewInjector.replace(oldInjector);
    }

    @Override
    public void injectViews(final ViewFinder finder) {
        recyclerView = (RecyclerView) finder.findChildView(R.id.oc_recyclerview_detail);
        emptyStub = (ViewStub) finder.findChildView(R.id.oc_view_empty);
        // Runs after the views are found, because setupRecyclerView needs recyclerView and the
        // adapter.
        setupRecyclerView();
    }

    @Override
    public void onFinishInflate() {
        // The guard stops the layout being inflated twice if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_library_detail, this);
            this.injector.notifyViewsChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findChildView(final int childViewId) {
        return findViewById(childViewId);
    }
}
