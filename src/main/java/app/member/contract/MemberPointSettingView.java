/*
 * Custom view that inflates its member-point settings layout and then sets up editing. The
 * constructor registers the view as a listener on its own notifier. onFinishInflate inflates the
 * layout once and notifies that notifier, which calls onViewChanged and so setupEditable. create
 * builds the view in code and calls onFinishInflate itself, because Android only calls it after
 * inflating from XML.
 */
package app.member.contract;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberPointSettingView extends PointSettingView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once, for
     * example via create and again later.
     */
    private boolean injected = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MemberPointSettingView(Context context) {
        super(context);
        bindPresenter();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            View.inflate(getContext(), R.layout.ocha_view_member_point_system_setting, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        setupEditable();
    }

    /**
     * Lets injected code find child views; it simply delegates to findViewById on this view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static PointSettingView create(Context context) {
        MemberPointSettingView view = new MemberPointSettingView(context);
        view.onFinishInflate();
        return view;
    }

    // Registers this view on its own injector, then restores the previously active one.
    private void bindPresenter() {
        OnViewChangedNotifier originInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(originInjector);
    }
}
