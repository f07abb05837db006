package app.cart4;

import app.cart.task.CartItemEditTask;

/**
 * Injects the use case into {@link SubmitCodePresenter}.
 */
public final class SubmitCodeInjector {

    /**
     * Must run before submitCode or onDestroy, which use the field without null checks.
     */
    public static void injectCartUseCase(SubmitCodePresenter presenter, CartItemEditTask useCase) {
        presenter.cartUseCase = useCase;
    }


}
