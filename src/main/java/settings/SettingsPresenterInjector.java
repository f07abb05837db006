/*
 * Static setters that fill SettingsPresenter's package-private fields. None checks for null, and
 * all three must be called before the presenter's methods use gson, dataSource or repository.
 */
package settings;

import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;
import app.zenrorix.usecase.FoodyOrderSettingUpdate;

import com.google.gson.Gson;

public final class SettingsPresenterInjector {

    public static void injectGson(SettingsPresenter instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectDataSource(SettingsPresenter instance, FoodyOrderSettingUpdate dataSource) {
        instance.dataSource = dataSource;
    }

    public static void injectRepository(SettingsPresenter instance, PayRewardRule repository) {
        instance.repository = repository;
    }

}
