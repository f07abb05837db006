package app.customamount;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ochapos.th.R;

import viewinject.ViewFinder;
import viewinject.ViewInjectable;
import viewinject.ViewInjector;

/**
 * Builds its layout in code; create() must be used so that inflation and view binding happen.
 */
public final class LibraryDetailView
    extends ItemSelectionView
    implements ViewFinder, ViewInjectable
{

    private boolean inflated = false;
    private final ViewInjector binder = new ViewInjector();

    public LibraryDetailView(Context context) {
        super(context);
        setupBinder();
    }

    /**
     * Runs onFinishInflate by hand, since this view is never inflated from XML, so the recycler
     * view and empty views get bound.
     */
    public static ItemSelectionView create(Context context) {
        LibraryDetailView view = new LibraryDetailView(context);
        view.onFinishInflate();
        return view;
    }

    // Registers this view while its own injector is the current one, then restores the previous one.
    private void setupBinder() {
        ViewInjector previous = ViewInjector.replace(binder);
        ViewInjector.register(this);
        ViewInjector.replace(previous);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        this.recyclerView = (RecyclerView) viewFinder.findView(R.id.oc_recyclerview_detail);
        this.emptyView = viewFinder.findView(R.id.oc_view_empty);
        this.emptyImage = (ImageView) viewFinder.findView(R.id.oc_image_empty);
        this.emptyTitle = (TextView) viewFinder.findView(R.id.oc_text_empty_title);
        this.emptyDesc = (TextView) viewFinder.findView(R.id.oc_text_empty_desc);
        // Must run after the views are bound, since it sets up the recycler view and fills the
        // adapter that the rest of ItemSelectionView uses.
        setupRecyclerView();
    }

    @Override
    public void onFinishInflate() {
        // Stops a second inflate when onFinishInflate is called again after create().
        if (!this.inflated) {
            this.inflated = true;

            View.inflate(this.getContext(), R.layout.ocha_view_library_detail, this);

            // Binding needs the children inflated just above.
            binder.notifyViewsChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return this.findViewById(id);
    }

}
