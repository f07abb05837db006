/*
 * Saves a held list of categories through the repository. Each list the save emits is posted to
 * the cache from getCache(), wrapped in a CategoryListHolder. Callers fill the list with either
 * setter before the task builds its observable, and both setters replace the previous contents.
 */
package app.category.loader;

import java.util.ArrayList;
import java.util.List;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.CategoryListHolder;
import app.task.ProvidedTask;
import jalratro.CartItemRepository;
import menu.category.Category;
import rx.Observable;
import rx.functions.Action1;

public class CategoryListLoader extends ProvidedTask<List<Category>> {

    /**
     * The setters change this list in place rather than reassigning it, and buildObservable hands
     * this same instance to saveAll.
     */
    private List<Category> categories = new ArrayList<>();
    private CartItemRepository repository;

    public CategoryListLoader(EventBus bus, CartItemRepository repository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
        super(bus, executor, schedulerProvider);
        this.repository = repository;
    }

    public void setCategories(List<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
    }

    public void setCategory(Category category) {
        this.categories.clear();
        this.categories.add(category);
    }

    @Override
    protected Observable<List<Category>> buildObservable() {
        return repository.saveAll(categories).doOnNext(new Action1<List<Category>>() {
            @Override
            public void call(List<Category> categoryList) {
                // doOnNext makes posting to the cache a side effect, so the saved list still
                // reaches the subscriber unchanged.
                getCache().post(new CategoryListHolder(categoryList));
            }
        });
    }
}
