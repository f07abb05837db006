/*
 * Injects the two streams of ProductListPresenter into its package-private fields; both must be
 * set before loading or unsubscribing.
 */
package app.subscription4;

import app.stream.DistinctStream;
import app.stream.PackListStream;

public final class ProductListPresenterBinder {
  public static void setCurrentPlanUseCase(ProductListPresenter target, DistinctStream value) {
    target.currentPlanUseCase = value;
  }

  public static void setProductListUseCase(ProductListPresenter target, PackListStream value) {
    target.productListUseCase = value;
  }
}
