package settings;

import app.mvp.ResultView;

/**
 * The view of SettingsPresenter: a ResultView, so its jobs report through ProgressSubscriber2.
 */
public interface SettingsView extends ResultView {
}
