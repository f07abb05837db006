/*
 * ItemSelectionView built from the ocha_view_library_detail layout. create constructs the view and
 * calls onFinishInflate, which inflates the layout once and then notifies the registered listener.
 * onViewChanged then looks up the recycler and empty-state views by id, stores them in the
 * inherited fields, and calls setupRecyclerView. Until that chain has run, the adapter and views
 * are null, so the item and selection methods of the parent must wait for it.
 */
package app.customamount;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class LibraryDetailView
    extends ItemSelectionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures only the first onFinishInflate inflates and binds; later calls go straight to the
     * parent.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public LibraryDetailView(Context context) {
        super(context);
        setupBinder();
    }

    /**
     * Use this rather than the constructor, so the views and adapter exist before the caller uses
     * the view.
     */
    public static ItemSelectionView create(Context context) {
        LibraryDetailView view = new LibraryDetailView(context);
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
        this.recyclerView = (RecyclerView) viewFinder.internalFindViewById(R.id.oc_recyclerview_detail);
        this.emptyView = viewFinder.internalFindViewById(R.id.oc_view_empty);
        this.emptyImage = (ImageView) viewFinder.internalFindViewById(R.id.oc_image_empty);
        this.emptyTitle = (TextView) viewFinder.internalFindViewById(R.id.oc_text_empty_title);
        this.emptyDesc = (TextView) viewFinder.internalFindViewById(R.id.oc_text_empty_desc);
        // Must come after the lookups above, because it reads recyclerView.
        setupRecyclerView();
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;

            View.inflate(this.getContext(), R.layout.ocha_view_library_detail, this);

            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

}
