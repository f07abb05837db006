package app.inventory.recipe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;
import com.ixtefen.android.ocha.presentation.view.library.ItemAdapter_;
import com.ochapos.th.R;

/**
 * Builds the item layout in code: injects the adapter, inflates the layout once, then binds views
 * and sets up the list.
 */
public final class InjectableManageRecipeItemsLayout
    extends ManageRecipeItemsLayout
    implements ViewFinder, ViewInjectable {

    private boolean injected = false;

    private final ViewInjector component = new ViewInjector();

    public InjectableManageRecipeItemsLayout(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * onFinishInflate is called by hand because this view is built in code rather than inflated
     * from XML.
     */
    public static ManageRecipeItemsLayout create(Context context) {
        InjectableManageRecipeItemsLayout view = new InjectableManageRecipeItemsLayout(context);
        view.onFinishInflate();
        return view;

    }

    private void injectDependencies() {
        // Makes this view's injector current while registering, then restores the previous one so
        // other views are unaffected.
        final ViewInjector previous = ViewInjector.replace(component);
        ViewInjector.register(this);

        adapter = ItemAdapter_.getInstance(getContext(), null);

        ViewInjector.replace(previous);
    }

    @Override
    public void bindViews(ViewFinder finder) {

        recyclerView = (RecyclerView) finder.findView(R.id.oc_recyclerview_detail);
        emptyView = finder.findView(R.id.oc_view_empty);
        emptyImage = (ImageView) finder.findView(R.id.oc_image_empty);
        emptyTitle = (TextView) finder.findView(R.id.oc_text_empty_title);
        emptyDesc = (TextView) finder.findView(R.id.oc_text_empty_desc);

        // Runs after the recycler view is bound, because setupList configures it.
        setupList();

    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout and binding the
        // views again.
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.ocha_view_manange_recipe_detail, this);
            component.notifyViewsChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
