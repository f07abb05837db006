package presentation.availability;

import app.item2.ItemDetailLoader;
import app.item2.ItemLoader;

/**
 * Sets the item loading tasks on AvailabilityPresenter. ItemLoader goes into
 * createOrUpdateItemTask and ItemDetailLoader into loadItemTask.
 */
public final class CartDataInjector {
    public static void injectCreateOrUpdateItemTask(AvailabilityPresenter availabilityPresenter, ItemLoader itemLoader) {
        availabilityPresenter.createOrUpdateItemTask = itemLoader;
    }

    public static void injectLoadItemTask(AvailabilityPresenter availabilityPresenter, ItemDetailLoader itemDetailLoader) {
        availabilityPresenter.loadItemTask = itemDetailLoader;
    }
}
