/*
 * Runs the member picker. init finds the views, builds the selection adapter with the preselected
 * id, and hands paging and search to MemberListPresenter, whose results come back through the
 * MemberListView2 methods. Paged results are appended to the adapter, while search results replace
 * its items. The adapter alone holds the current selection; onConfirmClicked matches it against
 * the loaded items, and onMemberSelected puts a newly created member at row 0.
 */
package com.ixtefen.android.ocha.presentation.view.membership.memberlist;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.member.model.MemberAccountInfo;
import app.member.view.MemberListPresenter;
import app.member.view.MemberListView2;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.membership.memberview.AddMemberActivity_;
import com.ochapos.th.R;

import java.util.List;

/**
 * Picks one member for the bill: lists and searches the shop's members, marks the one already
 * chosen, and returns the pick as MEMBER_ACCOUNT_INFO. A member added from here (request 16) is
 * put at the top and chosen.
 */
public class MemberSelectionActivity extends EditTextHelperActivity implements MemberListView2 {

    /**
     * In this class read only by init, so it must be set before init runs.
     */
    protected Long selectedMemberId;
    /**
     * Also read only in init, where it switches the adapter's points display.
     */
    protected boolean pointEnabled;

    private RecyclerView memberList;
    private OcEditText searchInput;
    private View loadingView;
    private View addMemberButton;

    private MemberListPresenter presenter;
    private MemberSelectionListAdapter adapter;

    public void init() {
        memberList = findViewById(R.id.oc_recyclerview_member);
        searchInput = findViewById(R.id.oc_edit_search);
        loadingView = findViewById(R.id.oc_loading_spinner);
        addMemberButton = findViewById(R.id.oc_btn_add_member);

        adapter = new MemberSelectionListAdapter();
        adapter.setShowPoints(pointEnabled);
        // Position -1 because no rows are loaded yet when init runs; the adapter gets only the id.
        adapter.updateSelection(selectedMemberId, -1);
        // A tap only moves the selection inside the adapter; nothing goes back to the caller until
        // confirm.
        adapter.setOnItemClickListener((member, position) -> adapter.updateSelection(member.serverId, position));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        memberList.setLayoutManager(layoutManager);
        memberList.setAdapter(adapter);
        // The next page is asked for when the last row comes into view.
        memberList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls; with 20 rows loaded, the request fires
                // once position 19 is the last visible one.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    presenter.loadNextPage();
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as cleared and reloads the full list; any other text
                // goes to search untrimmed.
                if (s.toString().trim().isEmpty()) {
                    presenter.reloadMembers();
                } else {
                    presenter.search(s.toString());
                }
            }
        });
        // Started for a result, so a member created there can come back to this screen.
        addMemberButton.setOnClickListener(v -> AddMemberActivity_.intent(this).startForResult(16));

        // presenter stays null until here, so the listeners above rely on no scroll or text event
        // arriving during init.
        presenter = new MemberListPresenter(this);
        // inject runs before loadFirstPage so the presenter has its dependencies before its first
        // fetch.
        getNavigationController().inject(presenter);
        presenter.loadFirstPage();
    }

    /**
     * Returns the chosen member; with none chosen the screen just closes.
     */
    void onConfirmClicked() {
        Long selectedId = adapter.getSelectedId();
        MemberAccountInfo selected = null;
        for (MemberAccountInfo member : adapter.getItems()) {
            // The match is on serverId by equals against the adapter's current items, so after a
            // search has replaced them, a selected member missing from the results is not found.
            if (selectedId != null && selectedId.equals(member.serverId)) {
                selected = member;
                break;
            }
        }
        if (selected != null) {
            Intent data = new Intent();
            data.putExtra("MEMBER_ACCOUNT_INFO", selected);
            setResult(RESULT_OK, data);
        }
        // finish runs either way; without setResult the caller gets RESULT_CANCELED.
        finish();
    }

    void onMemberSelected(int resultCode, MemberAccountInfo memberInfo) {
        // A failed or cancelled add, or a null member, leaves the list untouched.
        if (resultCode == RESULT_OK && memberInfo != null) {
            adapter.addItem(memberInfo);
            // Selected at position 0, the same row the list then scrolls to.
            adapter.updateSelection(memberInfo.serverId, 0);
            memberList.scrollToPosition(0);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * isEnabled asks for the add-member button (the list found nobody), isVisible keeps the search
     * open.
     */
    @Override
    public void setButtons(boolean isEnabled, boolean isVisible) {
        addMemberButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTotalMember(long total) {
    }

    @Override
    public void showError(Throwable e) {
        // Every presenter error gives the same generic toast; the throwable itself is not shown.
        DialogHelper2.showToastById(R.string.oc_label_something_went_wrong);
    }

    @Override
    public void showMemberList(List<MemberAccountInfo> memberList) {
        // Appended, so each loadNextPage result extends the list.
        adapter.addItems(memberList);
    }

    @Override
    public void showMemberSearch(List<MemberAccountInfo> searchResult) {
        // Replaces all items, and these are what onConfirmClicked then searches for the selected
        // id.
        adapter.setItems(searchResult);
    }
}
