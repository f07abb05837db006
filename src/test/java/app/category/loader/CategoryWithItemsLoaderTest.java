/*
 * Robolectric test of CategoryWithItemsLoader. Categories come from a proxied CartItemRepository
 * and items from a StagingMenuData, with two items per category of different delivery types. The
 * test checks how many items land on each category object after buildObservable emits once.
 */
package app.category.loader;

import static org.junit.Assert.assertEquals;

import app.grid.model.StagingMenuData;
import app.item.Item;
import app.util.Pair2;
import jalratro.CartItemRepository;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import menu.category.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryWithItemsLoaderTest {

    private static Category category(String clientId) {
        Category category = new Category();
        category.clientId = clientId;
        return category;
    }

    private static Item item(String clientId, String categoryId, int deliveryType) {
        Item item = new Item();
        item.clientId = clientId;
        item.categoryId = categoryId;
        item.deliveryType = deliveryType;
        return item;
    }

    @Test
    public void eachCategoryGetsAllItsItemsAfterEveryCategoryIsFlagged() {
        Category drinks = category("drinks");
        Category food = category("food");
        List<Category> categories = Arrays.asList(drinks, food);
        // Any method called on the proxied repository emits the same two categories.
        CartItemRepository repository = (CartItemRepository) Proxy.newProxyInstance(CartItemRepository.class.getClassLoader(),
                new Class<?>[] {CartItemRepository.class}, (proxy, method, args) -> Observable.just(categories));
        StagingMenuData menu = new StagingMenuData();
        // standard price and delivery now (3) for the first item of each category, then one more each
        menu.items = Arrays.asList(item("tea", "drinks", 3), item("rice", "food", 3),
                item("coffee", "drinks", 1), item("soup", "food", 1));
        // as the member points rules screen loads them
        CategoryWithItemsLoader loader = new CategoryWithItemsLoader(null, repository, menu, null, null);
        // With disabled items included and the filter off, the test expects neither delivery type
        // to drop an item.
        loader.setIncludeDisabled(true);
        loader.setFilterEnabled(false);

        // The assertions read items from the drinks and food objects themselves, so they rely on
        // the loader filling in the categories it received.
        Pair2<List<Category>, List<Item>> pair = loader.buildObservable().toBlocking().first();

        assertEquals(2, pair.first.size());
        assertEquals(2, drinks.items.size());
        assertEquals(2, food.items.size());
    }
}
