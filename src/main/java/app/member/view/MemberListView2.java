/*
 * View contract for a member list screen: loading and button state, the total count, errors, and
 * separate calls for the full list and for search results.
 */
package app.member.view;

import app.member.model.MemberAccountInfo;

import app.mvp.BaseView;

import java.util.List;

public interface MemberListView2 extends BaseView {
    void setLoading(boolean loading);

    void setButtons(boolean isEnabled, boolean isVisible);

    void setTotalMember(long total);

    void showError(Throwable e);

    void showMemberList(List<MemberAccountInfo> memberList);

    void showMemberSearch(List<MemberAccountInfo> searchResult);
}
