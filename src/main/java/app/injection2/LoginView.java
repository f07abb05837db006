/*
 * View contract for a login screen with loading, button, navigation and offline-prompt callbacks.
 */
package app.injection2;

import app.mvp.BaseView;

public interface LoginView extends BaseView {

  void showLoading();

  void setLoginButtonEnabled(boolean enable);

  void hideLoading();

  void showMainPage();

  void showOfflineLoginPrompt();
}
