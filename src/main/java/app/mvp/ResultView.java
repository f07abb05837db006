/*
 * View contract for a result, an empty state, progress hiding, and errors given as text or string
 * resource ids.
 */
package app.mvp;

public interface ResultView<T> extends BaseView{

    void showResult(T result);

    void hideProgress();

    void showEmpty();

    void showErrorText(String message);

    void showErrorMessage(int messageId);

}
