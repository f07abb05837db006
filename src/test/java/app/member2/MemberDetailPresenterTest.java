/*
 * Runs MemberDetailPresenter.loadPointSetting against a fake view and a LoadSettingTask that emits
 * a prepared setting. It checks the flag the presenter passes to showPointSystemEnabled.
 */
package app.member2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import address.selection.CompactSetting;
import address.selection.ShopSetting;
import app.member.model.ItemQuery;
import app.member.model.MemberAccountInfo;
import app.zenrorix.usecase.LoadSettingTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberDetailPresenterTest {

    /**
     * Returns the first flag shown, or null when the view was never asked. A null storedValue
     * leaves the setting out of the list entirely.
     */
    private static Boolean loadPointSystemFlag(String storedValue) {
        final CompactSetting setting = new CompactSetting();
        setting.shopSettings = new ArrayList<>();
        if (storedValue != null) {
            setting.shopSettings.add(new ShopSetting(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED, storedValue));
        }
        final List<Boolean> shown = new ArrayList<>();
        MemberDetailView view = new MemberDetailView() {
            public void setLoading(boolean b) { }
            // An error from the load fails the test at once instead of going unnoticed.
            public void showError(Throwable error) { throw new AssertionError(error); }
            public void showMemberInfo(MemberAccountInfo account) { }
            public void showPointHistory(ItemQuery items) { }
            public void showPointSystemEnabled(boolean enabled) { shown.add(enabled); }
            public void showUpdatedMember(MemberAccountInfo account) { }
        };
        MemberDetailPresenter presenter = new MemberDetailPresenter(view);
        // The executor runs work on the calling thread and the scheduler is immediate. So
        // loadPointSetting has finished by the time it returns, and the flag can be read right
        // after.
        presenter.mLoadSettingTask = new LoadSettingTask(Runnable::run, Schedulers::immediate, null) {
            @Override
            public Observable<CompactSetting> buildUseCaseObservable() {
                return Observable.just(setting);
            }
        };
        presenter.loadPointSetting();
        return shown.isEmpty() ? null : shown.get(0);
    }

    @Test
    public void pointSystemIsOnOnlyForTheStoredValueOne() {
        assertEquals(Boolean.TRUE, loadPointSystemFlag("1"));
        assertEquals(Boolean.FALSE, loadPointSystemFlag("0"));
        // A missing setting counts as off, the same as 0.
        assertEquals(Boolean.FALSE, loadPointSystemFlag(null));
    }
}
