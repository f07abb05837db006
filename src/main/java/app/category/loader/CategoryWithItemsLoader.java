/*
 * Produces pairs of categories and items, with each category given its matching items and flags
 * derived from them. With filterEnabled, the pairing re-runs whenever synced categories change or
 * a QuestionListHolder arrives in the cache, and those cached items are merged over the staging
 * store. Otherwise it pairs getAll with the store's current items. Both setters must be called
 * before buildObservable, which reads includeDisabled only once.
 */
package app.category.loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.HashSet;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.model.holder.QuestionListHolder;
import app.report.CollectionUtils2;
import app.task.ProvidedTask;
import app.util.Pair2;
import jalratro.CartItemRepository;
import menu.category.Category;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.functions.Func2;
import app.grid.model.StagingMenuData;

public class CategoryWithItemsLoader extends ProvidedTask<Pair2<List<Category>, List<Item>>> {

  private boolean includeDisabled;
  private boolean filterEnabled;

  private CartItemRepository repository;
  private StagingMenuData itemStore;

  public CategoryWithItemsLoader(EventBus bus, CartItemRepository repository, StagingMenuData itemStore, BackgroundExecutor executor, SchedulerProvider scheduler) {
    super(bus, executor, scheduler);
    this.repository = repository;
    this.itemStore = itemStore;
  }

  /**
   * Turns cache registrations into an observable: each posted QuestionListHolder with non-null
   * items emits those items. Cancelling the subscription unregisters from the cache.
   */
  private Observable<List<Item>> observeDisabledItems() {
    return Observable.create(new Action1<Emitter<List<Item>>>() {
      @Override
      public void call(final Emitter<List<Item>> emitter) {
          final Subscription subscription = getCache().register(QuestionListHolder.class, new Subscriber<QuestionListHolder>() {
              @Override
              public void onNext(QuestionListHolder holder) {
                  Object items = holder.items;
                  if (items != null) {
                      emitter.onNext((List) items);
                  }
              }

              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
              }
          });
          emitter.setCancellation(new Cancellable() {
              @Override
              public void cancel() {
                  // Without this unregister, the cache would keep the subscriber after the stream
                  // is unsubscribed.
                  getCache().unregister(QuestionListHolder.class, subscription);
              }
          });
      }
    }, Emitter.BackpressureMode.BUFFER).flatMap(new Func1<List<Item>, Observable<List<Item>>>() {
      @Override
      public Observable<List<Item>> call(List<Item> cachedItems) {
        // Keyed by clientId so that cached items replace store items with the same id. For
        // example, store {a, b} merged with cached {b2} gives a and b2, where b2 has b's clientId.
        final HashMap<String, Item> map = new HashMap<>();

        for (Item item : itemStore.items) {
          map.put(item.clientId, item);
        }

        if (cachedItems != null) {
          for (Item item : cachedItems) {
            map.put(item.clientId, item);
          }
        }

        List<Item> finalItems = new ArrayList<>(CollectionUtils2.rejectIf(map.values(), new CollectionUtils2.Matcher<Item>() {
          @Override
          public boolean matches(Item item) {
            return !item.enabled;
          }
        }));
        return Observable.just(finalItems);
      }
    });
  }

  @Override
  public Observable<Pair2<List<Category>, List<Item>>> buildObservable() {
    // Copied to a local so that an observable already built keeps the flag value it had at build
    // time.
    final boolean includeDisabled = this.includeDisabled;
    if (filterEnabled) {
      return Observable.combineLatest(repository.observeSyncedItems(), mergeItemSources(), combineItems(includeDisabled));
    } else {
      return Observable.combineLatest(repository.getAll(), Observable.just(itemStore.items), combineItems(includeDisabled));
    }
  }

  private Observable<List<Item>> mergeItemSources() {
    // The store's items are emitted first so that combineLatest can fire before any cache post
    // arrives.
    return Observable.concat(Observable.just(itemStore.items), observeDisabledItems());
  }

  private Func2<List<Category>, List<Item>, Pair2<List<Category>, List<Item>>> combineItems(final boolean includeDisabled) {
    return new Func2<List<Category>, List<Item>, Pair2<List<Category>, List<Item>>>() {
      @Override
      public Pair2<List<Category>, List<Item>> call(List<Category> categoryList, List<Item> itemList) {
        // Items are attached only when both lists are non-empty. Otherwise the categories keep
        // their earlier items and flags.
        if (itemList != null && !itemList.isEmpty() && categoryList != null && !categoryList.isEmpty()) {
          final HashMap<String, Category> map = new HashMap<>();
          for (Category category : categoryList) {
            // Flags and items are reset on every call because the same category objects may be
            // combined again whenever either source emits.
            category.expanded = false;
            category.selected = false;
            category.items = new ArrayList<>();
            map.put(category.clientId, category);
          }

          final Set<String> categoriesWithItems = new HashSet<>();
          for (Item item : itemList) {
            Category category = map.get(item.categoryId);
            if (category != null) {
              category.items.add(item);
              if (!category.expanded) {
                category.expanded = item.supportsDeliveryNow();
              }
              if (!category.selected) {
                category.selected = item.supportsStandardPrice();
              }
              if (category.selected && category.expanded) {
                categoriesWithItems.add(category.clientId);
              }
            }
          }
          // every category has both flags set, nothing left to filter
          if (categoriesWithItems.size() == categoryList.size()) {
            return new Pair2<>(categoryList, itemList);
          }
        }
        // Reached when a list was empty or some category lacks a flag. With includeDisabled, a
        // category that has items but is not selected is dropped, while a category with no items
        // is kept. For example, A selected, B with unselected items and C empty give A and C.
        if (includeDisabled && categoryList != null) {
          List<Category> showCategoryList = new ArrayList<>();

          for (Category category: categoryList) {
            if (category.items != null && !category.items.isEmpty()) {
              if (!category.selected) {
                continue;
              }
            }
            showCategoryList.add(category);
          }
          return new Pair2<>(showCategoryList, itemList);
        }
        // With includeDisabled off, or a null category list, the categories pass through
        // unfiltered.
        return new Pair2<>(categoryList, itemList);
      }
    };
  }

  public void setIncludeDisabled(boolean includeDisabled) {
    this.includeDisabled = includeDisabled;
  }

  public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }
}
