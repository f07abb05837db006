/*
 * View contract for member settings: shows a CompactSetting and MemberPresetData, reports errors
 * from a Throwable, toggles progress, supplies a Context and can finish itself.
 */
package app.member.contract;

import android.content.Context;

import address.selection.CompactSetting;

import app.mvp.BaseView;

import app.member.model.MemberPresetData;

public interface MemberSettingView extends BaseView {
    void setProgress(boolean inProgress);

    void showError(Throwable throwable);

    void showContent(CompactSetting model);

    void showSettings(MemberPresetData data);

    Context getContext();

    void finishView();

}
