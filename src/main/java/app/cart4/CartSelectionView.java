/*
 * A reloadable view that lists enum values as cart items, toggles an empty state and shows
 * progress.
 */
package app.cart4;

import java.util.List;

import address.model.EnumConfig;

import app.mvp.ReloadView;

public interface CartSelectionView extends ReloadView {
    void showCartItems(List<EnumConfig.EnumValue> cartList);

    void showEmptyState(boolean hasNoCart);

    void setInProgress(boolean inProgress);
}
