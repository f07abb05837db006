package settings;

import app.mvp.BaseView;

/**
 * Marker interface; adds nothing to BaseView.
 */
public interface SettingsView extends BaseView {
}
