/*
 * Builds the library detail list from code. The constructor briefly swaps in a private view-change
 * notifier so it can register this view and obtain the list adapter. create() then runs
 * onFinishInflate, which inflates the detail layout into the view once and fires that notifier.
 * onViewChanged binds the RecyclerView and empty-state ViewStub fields inherited from
 * LibraryDetailView2, and only then calls setupRecyclerView, so the adapter must exist before
 * inflation.
 */
package app.customamount;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.view.library.LibraryHomeItemAdapter_;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class LibraryDetailInflatedView extends LibraryDetailView2 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private boolean inflated = false;

    public LibraryDetailInflatedView(final Context context) {
        super(context);
        initInjector();
    }

    public static LibraryDetailView2 create(final Context context) {
        final LibraryDetailInflatedView view = new LibraryDetailInflatedView(context);
        // A view built with a constructor never gets onFinishInflate from the framework, so it is
        // called here to inflate and bind the children.
        view.onFinishInflate();
        return view;
    }

    private void initInjector() {
        final OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = LibraryHomeItemAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        recyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_detail);
        emptyStub = (ViewStub) finder.internalFindViewById(R.id.oc_view_empty);
        setupRecyclerView();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_library_detail, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(final int childViewId) {
        return findViewById(childViewId);
    }
}
