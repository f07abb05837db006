package app.cart4;

import app.mvp.BaseView;

/**
 * Loading toggle, plus closing the screen once the note has been saved.
 */
public interface BillNotesView extends BaseView {

  void setLoadingVisible(boolean visible);

  void closeScreen();
}
