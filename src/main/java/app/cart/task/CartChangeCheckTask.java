/*
 * Reports whether a staging cart differs from its stored copy as a pair of flags: the first says
 * anything changed, the second says items changed. It reads the stored cart once from the
 * repository by the staging cart's client id and compares the two in a single mapping step.
 */
package app.cart.task;

import app.cart3.CartRepository;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.log5.Logger3;
import app.task.BaseTask;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import rx.Observable;
import rx.functions.Func1;

public class CartChangeCheckTask extends BaseTask<Pair2<Boolean, Boolean>> {
  private final StagingCart cart;
  private final CartRepository cartRepository;

  protected CartChangeCheckTask(
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      StagingCart cart,
      CartRepository cartRepository
  ) {
    super(backgroundExecutor, schedulerProvider);
    this.cart = cart;
    this.cartRepository = cartRepository;
  }

  @Override
  protected Observable<Pair2<Boolean, Boolean>> buildObservable() {
    return cartRepository.getCart(cart.clientId)
        .take(1)
        .map(new Func1<Cart, Pair2<Boolean, Boolean>>() {
          @Override
          public Pair2<Boolean, Boolean> call(Cart cart2) {
            // With no stored cart the cart is new. It counts as changed if it has staged items, a
            // staged table or an enabled staged member, and items count as changed only when items
            // are staged.
            if (cart2 == null) {
              return new Pair2<>(cart.hasStagingItems()
                  || cart.hasStagingTable()
                  || cart.hasEnabledStagingMember(), cart.hasStagingItems());
            }

            // With a stored cart, the whole-cart flag comes from comparing cart keys and the item
            // flag from comparing revertable signatures; compareTo returning zero counts as equal.
            boolean changed = cart.getCartKey().compareTo(cart2.getCartKey()) != 0;
            boolean itemChanged = cart.revertableSignature.compareTo(cart2.revertableSignature) != 0;

            Logger3.d("CompareCartTask", "Cart is changed? [%d], revertable[%d]", changed ? 1 : 0, itemChanged ? 1 : 0);
            return new Pair2<>(changed, itemChanged);
          }
        });
  }
}
