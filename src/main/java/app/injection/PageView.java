/*
 * View contract that adds only a page index setter to BaseView.
 */
package app.injection;

import app.mvp.BaseView;

public interface PageView extends BaseView {
    void setPageIndex(int index);
}
