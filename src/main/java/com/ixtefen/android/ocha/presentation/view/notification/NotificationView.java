/*
 * Contract a presenter uses to hand this view lists of announcements with a hasMore flag, toggle
 * its progress state and obtain a Context.
 */
package com.ixtefen.android.ocha.presentation.view.notification;

import android.content.Context;

import app.announcement.Announcement;
import app.mvp.BaseView;

import java.util.List;

public interface NotificationView extends BaseView {
    public void showNotifications(List<? extends Announcement> notifications, boolean hasMore);

    public void appendNotifications(List<? extends Announcement> notifications, boolean hasMore);

    public void setInProgress(boolean inProgress);

    Context getContext();
}
