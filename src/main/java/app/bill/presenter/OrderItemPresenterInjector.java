package app.bill.presenter;

import app.stock2.IngredientListUseCase;
import app.stock2.SingleIngredientUseCase;

public final class OrderItemPresenterInjector {

    /**
     * Must run before loadFirstItem or unsubscribe2.
     */
    public static void setOrderRepository(OrderItemPresenter presenter, IngredientListUseCase orderRepository) {
        presenter.orderRepository = orderRepository;
    }

    /**
     * Must run before saveItem, updateItem or unsubscribe2.
     */
    public static void setItemRepository(OrderItemPresenter presenter, SingleIngredientUseCase itemRepository) {
        presenter.itemRepository = itemRepository;
    }
}
