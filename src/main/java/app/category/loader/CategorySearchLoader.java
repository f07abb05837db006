/*
 * Chooses which repository query to run from a stored keyword and a showAll flag. Each public
 * method sets one of the two and then executes with the given subscriber.
 */
package app.category.loader;

import java.util.Collections;
import java.util.List;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.BaseTask;
import jalratro.CartItemRepository;
import menu.category.Category;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CategorySearchLoader extends BaseTask<List<Category>> {

  private CartItemRepository repository;
  private String searchKeyword;
  private boolean showAll = false;

  public CategorySearchLoader(CartItemRepository repository, BackgroundExecutor executor, SchedulerProvider scheduler) {
    super(executor, scheduler);
    this.repository = repository;
  }

  @Override
  public Observable<List<Category>> buildObservable() {
    // A null or empty keyword means no search, and showAll then chooses synced items over the full
    // list.
    if (searchKeyword == null || searchKeyword.equals("")) {
      if (showAll) {
        return repository.observeSyncedItems();
      } else {
        return repository.getAll();
      }
    }
    // A non-empty keyword is passed to getById as an id, and the category it emits is wrapped in a
    // one-element list.
    return repository.getById(searchKeyword).map(new Func1<Category, List<Category>>() {
      @Override
      public List<Category> call(Category category) {
        return Collections.singletonList(category);
      }
    });
  }

  /**
   * The keyword persists, so a later setShowAll call still searches by it until the keyword is set
   * to null or empty.
   */
  public void searchByKeyword(String keyword, Subscriber subscriber) {
    this.searchKeyword = keyword;
    execute(subscriber);
  }

  public void setShowAll(boolean showAll, Subscriber subscriber) {
    this.showAll = showAll;
    execute(subscriber);
  }
}
