package app.member.view;

import app.membership.query.MembershipIdTask;
import app.membership.query.MembershipListWatcher;
import app.membership.query.MembershipSearch;
import app.membership.query.MembershipSyncTask;
import app.membership.query.PagedMembershipList;

/**
 * Fills the package-visible task fields of MemberListPresenter; each setter only assigns, so call
 * them before the presenter runs any task.
 */
public final class MemberInfoInjector {
    /**
     * Assigns the task used for the stored member count, despite the setter's name.
     */
    public static void setGroup(MemberListPresenter presenter, MembershipIdTask task) {
        presenter.mGetTotalMemberCountInDB = task;
    }

    public static void setLevel(MemberListPresenter presenter, MembershipListWatcher watcher) {
        // Setter names do not match the fields they fill; go by the assignment.
        presenter.mLoadMemberListFirstPageOrMonitor = watcher;
    }

    public static void setCard(MemberListPresenter presenter, PagedMembershipList list) {
        presenter.mLoadMemberListTask = list;
    }

    public static void setDiscount(MemberListPresenter presenter, MembershipSearch search) {
        presenter.mSearchMemberTask = search;
    }

    public static void setStatus(MemberListPresenter presenter, MembershipSyncTask task) {
        presenter.mSyncMemberListBackgroundTask = task;
    }
}
