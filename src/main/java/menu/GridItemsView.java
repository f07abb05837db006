/*
 * A single callback that hands a list of grid items to a view.
 */
package menu;

import app.grid.model.GridItem;

import java.util.List;

/**
 * A view that shows the grid items of one menu page.
 */
public interface GridItemsView {
    void setGridItems(List<GridItem> items);
}
