/*
 * View contract for showing and hiding a loading indicator.
 */
package app.mvp;

public interface ProgressView2 extends BaseView {

    void showLoading();

    void hideLoading();
}
