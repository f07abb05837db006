/*
 * Takes one category list and one item list from two repositories, combines them, and returns the
 * categories with their items attached. An item goes to the category whose clientId equals the
 * item's categoryId. A category is marked expanded when any of its items supports delivery now.
 * The categories are modified in place and the same list object is returned.
 */
package app.category.loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cashdrawer.api.CashDrawerApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.task.BaseTask;
import jalratro.CartItemRepository;
import menu.category.Category;
import rx.Observable;

public class CategoryMergeLoader extends BaseTask<List<Category>> {

  private CartItemRepository categoryRepository;
  private CashDrawerApi itemRepository;

  public CategoryMergeLoader(CartItemRepository categoryRepository, CashDrawerApi itemRepository, BackgroundExecutor executor, SchedulerProvider schedulerProvider) {
    super(executor, schedulerProvider);
    this.categoryRepository = categoryRepository;
    this.itemRepository = itemRepository;
  }

  @Override
  public Observable<List<Category>> buildObservable() {
    // take(1) limits each source to one list, so the combine runs once per execution.
    return
      Observable.combineLatest(categoryRepository.getAll().take(1),
      itemRepository.getAll().take(1), new rx.functions.Func2<List<Category>, List<Item>, List<Category>>() {
        @Override
        public List<Category> call(List<Category> categoryList, List<Item> itemList) {
          // If either list is null or empty, the categories come back untouched, so their items
          // and expanded fields keep whatever they held before.
          if (categoryList == null || categoryList.isEmpty() || itemList == null || itemList.isEmpty()) {
            return categoryList;
          }
          HashMap<String, Category> map = new HashMap<>();
          for (Category category : categoryList) {
            // Items are reset on every run so items from an earlier run are not appended twice.
            category.items = new ArrayList<>();
            map.put(category.clientId, category);
          }
          for (Item item : itemList) {
            // An item whose categoryId matches no category is dropped.
            Category category = map.get(item.categoryId);
            if (category != null) {
              category.items.add(item);
              if (!category.expanded) {
                category.expanded = item.supportsDeliveryNow();
              }
            }
          }
          return categoryList;
        }
      });
  }
}
