/*
 * Wires RecipeHomeLayout the same two-phase way. The constructor registers the view on its own
 * notifier and creates the recipe adapter. onFinishInflate inflates the recipe layout once and
 * fires the notifier, whose onViewChanged binds the view pager and calls setupPages, which relies
 * on recipeAdapter already being set.
 */
package app.inventory.recipe;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.presentation.view.inventory.recipe.RecipeHomeAdapter_;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectableRecipeHomeLayout
    extends RecipeHomeLayout implements HasViews,
        OnViewChangedListener {

    private boolean injected = false;

    private final OnViewChangedNotifier component = new OnViewChangedNotifier();

    public InjectableRecipeHomeLayout(Context context) {
        super(context);
        injectDependencies();
    }

    public static RecipeHomeLayout create(Context context) {
        InjectableRecipeHomeLayout view = new InjectableRecipeHomeLayout(context);
        view.onFinishInflate();
        return view;

    }

    private void injectDependencies() {
        // Restoring the previous notifier afterwards keeps this listener on this view's component
        // only.
        final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(component);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        recipeAdapter = RecipeHomeAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews finder) {

        viewPager = (OcViewPager) finder.internalFindViewById(R.id.oc_viewpager_recipe);

        setupPages();

    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            // Set first, so any later call skips re-inflation and rebinding.
            injected = true;
            inflate(getContext(), R.layout.ocha_view_inventory_recipe, this);
            component.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
