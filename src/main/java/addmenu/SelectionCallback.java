package addmenu;

import app.mvp.BaseView;

/**
 * View side of MenuPresenter: the add-to-menu screen that shows which entries can be picked.
 */
public interface SelectionCallback extends BaseView {

    /**
     * True when the shop keeps inventory, so the rows show the stock warning icon.
     */
    void setSelectAllFlag(Boolean flag);
}
