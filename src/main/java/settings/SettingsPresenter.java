/*
 * Presenter that hands settings changes to the FoodyOrderSettingUpdate use case and saves parsed
 * JSON settings through PayRewardRule. Its three fields are set from outside by
 * SettingsPresenterInjector, so they must be filled before any method runs. Each update resets the
 * use case, sets one input, and executes it with a ProgressSubscriber2 bound to the view.
 */
package settings;

import address.selection.ShopSetting;

import com.ixtefen.android.ocha.presentation.view.activity.PayRewardRule;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.zenrorix.usecase.FoodyOrderSettingUpdate;
import app.report.SettingsUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    FoodyOrderSettingUpdate dataSource;

    PayRewardRule repository;

    Gson gson;

    public SettingsPresenter(SettingsView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        dataSource.unsubscribe();
    }

    public void loadFromJson(String json) {
        // The TypeToken gives Gson the generic List<ShopSetting> type, so elements are built as
        // ShopSetting objects. The result goes through SettingsUtils.parseVoiceSettings before
        // saving.
        List<ShopSetting> data = gson.fromJson(json, new TypeToken<List<ShopSetting>>() {
        }.getType());
        repository.save(SettingsUtils.parseVoiceSettings(data));
    }

    public void setMode(int mode) {
        dataSource.reset();
        dataSource.setFoodyMode(mode);
        dataSource.execute(new ProgressSubscriber2<>(view));
    }

    public void setSettingJson(String settingJson) {
        dataSource.reset();
        dataSource.setSettingJson(settingJson);
        dataSource.execute(new ProgressSubscriber2<>(view));
    }
}
