/*
 * Receiving side of ItemListPresenter: item lists through DataView, plus promotions, taxes, and
 * cart discount and extra fee ids.
 */
package app.customamount;

import app.item.Item;
import app.model.discount.Discount;
import app.mvp.DataView;
import app.value.NamedDecimalValue;

import java.util.List;
import java.util.Set;

public interface SelectionView
    extends DataView<List<Item>>
{

    void showPromotions(List<NamedDecimalValue> namedDecimalValueList);
    void showTaxes(List<Discount> discounts);

    void showCartItemIds(Set<String> cartItemIds);
    void showExtraFeeIds(Set<String> extraFeeIds);

}
