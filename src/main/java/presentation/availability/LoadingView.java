/*
 * Result view typed to Item that can also show or hide a loading indicator.
 */
package presentation.availability;

import app.item.Item;
import app.mvp.ResultView;

public interface LoadingView<T> extends ResultView<Item> {
    void showLoading(boolean shouldShow);
}
