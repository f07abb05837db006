package app.cart4;

import app.mvp.BaseView;

/**
 * Progress toggle, plus a callback once a member save has finished.
 */
public interface BillNotesView extends BaseView {

  void setInProgress(boolean enabled);

  void onMemberSaved();
}
