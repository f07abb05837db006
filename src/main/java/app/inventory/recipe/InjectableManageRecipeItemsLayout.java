/*
 * Builds a ManageRecipeItemsLayout in code and wires it up in two phases. The constructor swaps in
 * this view's own notifier, registers the view as its listener, creates the item adapter and then
 * restores the previous notifier. onFinishInflate inflates the detail layout once and fires the
 * notifier. That runs onViewChanged, which looks up the list and empty-state views and calls
 * setupList. The adapter must already exist at that point, because setupList configures it.
 */
package app.inventory.recipe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.presentation.view.library.ItemAdapter_;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectableManageRecipeItemsLayout
    extends ManageRecipeItemsLayout
    implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views are bound only on the first
     * call.
     */
    private boolean injected = false;

    private final OnViewChangedNotifier component = new OnViewChangedNotifier();

    public InjectableManageRecipeItemsLayout(Context context) {
        super(context);
        injectDependencies();
    }

    public static ManageRecipeItemsLayout create(Context context) {
        InjectableManageRecipeItemsLayout view = new InjectableManageRecipeItemsLayout(context);
        // A view built in code is not inflated from XML, so the framework does not call
        // onFinishInflate here; calling it directly does the inflation and binding.
        view.onFinishInflate();
        return view;

    }

    private void injectDependencies() {
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(component);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        adapter = ItemAdapter_.getInstance_(getContext(), null);

        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews finder) {

        recyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_detail);
        emptyView = finder.internalFindViewById(R.id.oc_view_empty);
        emptyImage = (ImageView) finder.internalFindViewById(R.id.oc_image_empty);
        emptyTitle = (TextView) finder.internalFindViewById(R.id.oc_text_empty_title);
        emptyDesc = (TextView) finder.internalFindViewById(R.id.oc_text_empty_desc);

        setupList();

    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_view_manange_recipe_detail, this);
            component.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
