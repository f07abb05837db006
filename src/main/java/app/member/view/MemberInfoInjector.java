/*
 * Static setters, one for each dependency, that assign membership query tasks straight into
 * MemberListPresenter's fields: a count task, a first-page watcher, a paged list, a search and a
 * background sync task. Each one only assigns, with no validation, and a later call replaces the
 * earlier value.
 */
package app.member.view;

import app.membership.query.MembershipIdTask;
import app.membership.query.MembershipListWatcher;
import app.membership.query.MembershipSearch;
import app.membership.query.MembershipSyncTask;
import app.membership.query.PagedMembershipList;

public final class MemberInfoInjector {
    public static void injectGetTotalMemberCountInDB(MemberListPresenter presenter, MembershipIdTask task) {
        presenter.mGetTotalMemberCountInDB = task;
    }

    public static void injectLoadMemberListFirstPageOrMonitor(MemberListPresenter presenter, MembershipListWatcher watcher) {
        presenter.mLoadMemberListFirstPageOrMonitor = watcher;
    }

    public static void injectLoadMemberListTask(MemberListPresenter presenter, PagedMembershipList list) {
        presenter.mLoadMemberListTask = list;
    }

    public static void injectSearchMemberTask(MemberListPresenter presenter, MembershipSearch search) {
        presenter.mSearchMemberTask = search;
    }

    public static void injectSyncMemberListBackgroundTask(MemberListPresenter presenter, MembershipSyncTask task) {
        presenter.mSyncMemberListBackgroundTask = task;
    }
}
