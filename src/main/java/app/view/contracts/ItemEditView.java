/*
 * Edit screen contract: a DataView of DaldeDorUIModel with progress, plus loading, filter and host
 * detail display and a saved callback.
 */
package app.view.contracts;

import app.chain2.DaldeDorUIModel;
import app.mvp.DataView;
import app.mvp.ProgressView;

import host.model.HostInfo;

import evvarix.EvvaRixModel;

public interface ItemEditView extends DataView<DaldeDorUIModel>, ProgressView {
    void setLoading(boolean loading);
    void showFilter(EvvaRixModel tax);
    void onSaved();
    void showDetail(HostInfo host);
}
