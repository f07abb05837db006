package presentation.availability;

import app.item2.ItemDetailLoader;
import app.item2.ItemLoader;

/**
 * Sets the item loading tasks on AvailabilityPresenter. ItemLoader goes into
 * mCreateOrUpdateItemTask and ItemDetailLoader into mLoadItemTask.
 */
public final class CartDataInjector {
    public static void injectCreateOrUpdateItemTask(AvailabilityPresenter availabilityPresenter, ItemLoader itemLoader) {
        availabilityPresenter.mCreateOrUpdateItemTask = itemLoader;
    }

    public static void injectLoadItemTask(AvailabilityPresenter availabilityPresenter, ItemDetailLoader itemDetailLoader) {
        availabilityPresenter.mLoadItemTask = itemDetailLoader;
    }
}
