/*
 * Adapts DiscountService for the discount repository. It turns a discount list into an upload
 * bundle, and it turns a version number into a fetch request. Both calls go through
 * NetworkUtils2.withAuthRetry.
 */
package app.discount;

import app.common.NetworkUtils2;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;

import com.ixtefen.android.ocha.framework.service.discount.DiscountService;

import discount.DiscountBundle;
import discount.DiscountBundleV2;
import discount.DiscountVersion;
import discount.VersionedDiscountBundle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DiscountApiClient {
  private DiscountService discountService;

  public DiscountApiClient(DiscountService discountService) {
    this.discountService = discountService;
  }

  public Observable<DiscountBundleV2> createOrUpdate(List<Discount> discounts) {
    DiscountBundle discountBundle = new DiscountBundle();
    List<DiscountCategoryRule> rules = new ArrayList<>();
    // Flattens every discount's category rules into one list for the bundle. Discounts whose rules
    // are null or empty add nothing, so discounts with two rules and zero rules give two category
    // rules.
    for(Discount discount : discounts) {
      if(discount.rules != null && !discount.rules.isEmpty()) {
        rules.addAll(discount.rules);
      }
    }

    discountBundle.discounts = discounts;
    discountBundle.categoryDiscounts = rules;

    return NetworkUtils2.withAuthRetry(discountService.createOrUpdateDiscounts(discountBundle));
  }

  public Observable<VersionedDiscountBundle> getDiscounts(long version) {
    // The version is sent wrapped in a DiscountVersion request object rather than as a bare
    // number.
    DiscountVersion discountVersion = new DiscountVersion();
    discountVersion.discountVersion = version;
    return NetworkUtils2.withAuthRetry(discountService.getDiscounts(discountVersion));
  }
}
