/*
 * View contract that receives a batch of loaded items of type T.
 */
package app.mvp;

public interface DataView<T> extends BaseView {
    void showItems(T items);
}
