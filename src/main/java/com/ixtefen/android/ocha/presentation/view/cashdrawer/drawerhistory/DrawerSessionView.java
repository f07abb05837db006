/*
 * Lists cash drawer sessions under sticky headers, with unclosed sessions first and closed ones
 * after. A DrawerPresenter is created on the first attach to a window and asked to load sessions
 * on every attach; it reports back through showSessions, setInProgress, showPrinting and the other
 * callbacks. setupRecyclerView must run before showSessions, because showSessions uses the adapter
 * it creates. Tapping a session opens the detail screen, passing the delivery flag last set
 * through showPrinting.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer.drawerhistory;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.view.cashdrawer.CashDrawerView;
import com.ochapos.th.R;

import app.cashdrawer2.DrawerPresenter;
import app.cashdrawer.model.CashDrawerSession;
import app.ui.drawer.DrawerHistoryBinder;
import app.ui.drawer.DrawerHistoryHeaderBinder;
import app.drawerhistory.HistoryHeaderItem;
import app.drawerhistory.HistoryItem;
import stickyheader.CachedStickyHeader;

import java.util.ArrayList;
import java.util.List;

public class DrawerSessionView extends FrameLayout implements app.cashdrawer2.DrawerSessionView {

    RecyclerView recyclerView;

    View emptyView;

    View stickyView;

    private boolean inProgress;
    private boolean showRecordCashDelivery =    false;

    private DrawerPresenter presenter;
    private CashDrawerView mainView;
    private StickyHeaderViewAdapter stickyAdapter;

    public DrawerSessionView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void showSessions(List<CashDrawerSession> sessions) {
        List items = new ArrayList<>();

        List<HistoryItem> unclosedHistoryItem = new ArrayList<>();
        List<HistoryItem> closedHistoryItem = new ArrayList<>();

        if(sessions != null) {
            for (CashDrawerSession session : sessions) {
                if (session.status == CashSessionStatus.CASH_DRAWER_CLOSED.id) {
                    closedHistoryItem.add(new HistoryItem(session));
                } else if(session.status == CashSessionStatus.CASH_DRAWER_UNCLOSED.id) {
                    unclosedHistoryItem.add(new HistoryItem(session));
                }
            }
        }

        if(unclosedHistoryItem.size() > 0) {
            HistoryHeaderItem headerItem = new HistoryHeaderItem();
            headerItem.setTitle(getResources().getString(R.string.oc_label_unclosed_drawers));
            items.add(headerItem);
            items.addAll(unclosedHistoryItem);
            // An untitled header closes each group; only the unclosed group is followed by the
            // hint item.
            items.add(new HistoryHeaderItem());

            HistoryHeaderItem hintItem = new HistoryHeaderItem();
            hintItem.setSubtitle(getResources().getString(R.string.oc_label_unclosed_drawer_session_hint));
            items.add(hintItem);
        }

        if(closedHistoryItem.size() > 0) {
            HistoryHeaderItem headerItem = new HistoryHeaderItem();
            headerItem.setTitle(getResources().getString(R.string.oc_label_previous_drawers));
            items.add(headerItem);
            items.addAll(closedHistoryItem);
            items.add(new HistoryHeaderItem());
        }

        // The selection is cleared before the items are swapped.
        stickyAdapter.setSelectedPosition(-1);
        stickyAdapter.replaceItems(items);

        // When there are zero items, the list header is hidden and the empty view is shown. The
        // visibility checks skip calls that would not change anything.
        if (stickyAdapter.getSize() <= 0) {
            if (stickyView.getVisibility() != GONE) {
                stickyView.setVisibility(GONE);
            }
            if (emptyView.getVisibility() != VISIBLE) {
                emptyView.setVisibility(VISIBLE);
            }
        } else {
            if (emptyView.getVisibility() != GONE) {
                emptyView.setVisibility(GONE);
            }
            if (stickyView.getVisibility() != VISIBLE) {
                stickyView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a host component, no presenter is made and nothing is loaded.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }

        // The presenter is created and injected only once and then reused on each reattach, while
        // sessions are reloaded on every attach.
        if (presenter == null) {
            presenter = new DrawerPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
        }

        presenter.loadDrawerSessions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // Detaching unsubscribes but keeps the presenter for the next attach.
            presenter.unsubscribe2();
        }
    }

    void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stickyAdapter = new StickyHeaderViewAdapter().registerBinder(new DrawerHistoryBinder()).registerBinder(new DrawerHistoryHeaderBinder());
        // Opens the detail screen for the tapped session
        stickyAdapter.setOnItemClickListener(new StickyHeaderViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CachedStickyHeader item, int position) {
                if (item instanceof HistoryItem) {
                    // Starts the detail screen for a result with request code 4097; that screen
                    // answers with RESULT_OK from showPrintPrompt.
                    DrawerSessionDetailActivity_.createIntentBuilder(getContext()).setCashDrawerSessionId(((HistoryItem) item).getHistoryItem().clientId).setShowRecordCashDelivery(showRecordCashDelivery).startForResult(4097);
                }
            }
        });
        recyclerView.setAdapter(stickyAdapter);

    }

    @Override
    public void setInProgress(boolean inProgress) {
        // Stored for isInProgress, and forwarded to the main view only when one has been set.
        this.inProgress = inProgress;
        if (mainView != null) {
            mainView.setLoading(inProgress);
        }
    }

    @Override
    public void showPrinting(boolean showRecordCashDelivery) {
        // Only records the flag for later taps; nothing is printed here.
        this.showRecordCashDelivery = showRecordCashDelivery;
    }

    @Override
    public void showEmptyState() {
        // Only clears the selection; showSessions is what switches to the empty view.
        stickyAdapter.setSelectedPosition(-1);
    }

    @Override
    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public void showRetryPrompt() {
        // A retry simply asks the presenter to load the sessions again.
        presenter.loadDrawerSessions();
    }

    @Override
    public void setCashDrawerMainView(CashDrawerView mainView) {
        this.mainView = mainView;
    }

}
