/*
 * The update calls return the data object, so each case is one chain that feeds in a
 * CompactSetting and a MemberPointRulePayReward and then reads isPointEnabled.
 */
package app.member.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import address.selection.CompactSetting;
import address.selection.ShopSetting;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;

/** Points are earned on a payment only while the shop's point system and its pay-reward rule are both on. */
public class MemberRewardDataTest {

    @Test
    public void pointsNeedThePointSystemAndAnActivePayRewardRule() {
        CompactSetting on = setting("1");
        MemberPointRulePayReward active = new MemberPointRulePayReward();
        active.setActive(true);

        assertTrue(new MemberRewardData().updatePointEnabled(on).updatePointRewardEnable(active).isPointEnabled());
        // The stored value 0 turns the point system off even with an active rule.
        assertFalse(new MemberRewardData().updatePointEnabled(setting("0")).updatePointRewardEnable(active).isPointEnabled());
        // A freshly built rule is inactive, and that alone keeps points off.
        assertFalse(new MemberRewardData().updatePointEnabled(on).updatePointRewardEnable(new MemberPointRulePayReward()).isPointEnabled());
        // Null for both inputs is accepted and leaves points off.
        assertFalse(new MemberRewardData().updatePointEnabled(null).updatePointRewardEnable(null).isPointEnabled());
    }

    /**
     * Builds settings with a single entry: the point system flag, stored as the given string.
     */
    private static CompactSetting setting(String pointSystem) {
        CompactSetting setting = new CompactSetting();
        setting.shopSettings = new ArrayList<>(Collections.singletonList(
                new ShopSetting(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED, pointSystem)));
        return setting;
    }
}
