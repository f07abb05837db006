/*
 * Hosts a two-page, swipe-locked pager: page 0 lists recipe categories and page 1 is a
 * ManageRecipeItemsLayout of items. A RecipeHomePresenter, created on attach, loads the categories
 * when page 0 is built and returns them through showRecipes. Tapping a category or the all-items
 * entry sets page 1's filter and jumps to that page. If a listener is set, the tap also updates
 * the title and shows the action. reset returns to page 0 with an empty item list.
 */
package app.inventory.recipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ixtefen.android.ocha.commonui.widget.OcViewPager;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryActivity;
import com.ixtefen.android.ocha.presentation.view.inventory.recipe.RecipeHomeAdapter;
import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;
import menu.category.Category;

import java.util.List;

public class RecipeHomeLayout extends FrameLayout implements RecipeHomeView {

    private RecipeHomePresenter presenter;
    private InventoryActivity.InventoryListener inventoryListener;

    public RecipeHomeLayout(@NonNull Context context) {
        super(context);
    }

    OcViewPager viewPager;
    RecipeHomeAdapter recipeAdapter;

    void setupPages() {
        // With swiping locked, pages change only through setCurrentItem in the click handler and
        // in reset.
        viewPager.setSwipeLocked(true);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so each view is its own key.
                return view.equals(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
                    // Recipes
                    RecyclerView view = new RecyclerView(getContext());
                    view.setLayoutManager(new LinearLayoutManager(getContext()));
                    view.setAdapter(recipeAdapter);
                    view.setItemAnimator(null);

                    // loadRecipes runs each time page 0 is built, so presenter must be set by
                    // then.
                    presenter.loadRecipes();

                    container.addView(view);
                    return view;
                } else {
                    // Items
                    itemView = InjectableManageRecipeItemsLayout.create(getContext());
                    // itemView is assigned only here, and both the click handler and reset use it,
                    // so page 1 must have been built before either runs.
                    container.addView(itemView);
                    return itemView;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view; for page 1, itemView still refers to the removed layout.
                container.removeView((View) object);
            }

        });

        recipeAdapter.setOnItemClickListener(new OcRecyclerViewAdapterBase.OnItemClickListener<LibraryItemData>() {
            @Override
            public void onItemClick(LibraryItemData data, int position) {
                // A null category marks an action entry, and only ALL_ITEMS does anything. Its
                // empty filter makes page 1 show enabled items from every category.
                if (data.category == null) {
                    switch (data.action) {
                        case ALL_ITEMS:
                            itemView.filterByCategory("");
                            viewPager.setCurrentItem(1);
                            if (inventoryListener != null) {
                                inventoryListener.onTitleChanged(getContext().getString(R.string.oc_title_all_items));
                                inventoryListener.onActionVisibilityChanged(true);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Example: a category with clientId c1 and name Drinks filters page 1 to c1
                    // and sets the title to Drinks.
                    itemView.filterByCategory(data.category.clientId);
                    viewPager.setCurrentItem(1);

                    if (inventoryListener != null) {
                        inventoryListener.onTitleChanged(data.category.name);
                        inventoryListener.onActionVisibilityChanged(true);
                    }
                }

            }
        });

    }

    private ManageRecipeItemsLayout itemView;

    public void reset() {
        // Clears the item page's list and map so that reopening a category starts empty, then
        // shows page 0.
        itemView.clearItems();
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a host component no presenter is created, and a later detach then skips
        // onDestroy.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        if (presenter == null) {
            presenter = new RecipeHomePresenter(this);
            OchaApp.getInstance().getHostComponent().injectRecipeHomePresenter(presenter);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showRecipes(List<Category> categoryList) {
        // Passes the categories straight to the adapter that backs page 0.
        recipeAdapter.setItems(categoryList);
    }

    @Override
    public void setInProgress(boolean inProgress) {

    }

    public void setInventoryListener(InventoryActivity.InventoryListener inventoryListener) {
        this.inventoryListener = inventoryListener;
    }
}
