/*
 * A grid cell view that inflates its layout into itself and binds child views by id into fields
 * declared in SelectableItemViewHolder. The constructor registers this object as a listener on a
 * private notifier. onFinishInflate then inflates the layout and fires that notifier, which calls
 * onViewChanged, and onViewChanged looks up each child through internalFindViewById.
 */
package app.ui.imagegrid;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageGridItem extends SelectableItemViewHolder
		implements HasViews, OnViewChangedListener
{

	/**
	 * Calls onFinishInflate directly, because a view built in code is not inflated from XML;
	 * without this call the layout would never be added and the child fields would stay unset.
	 */
	public static SelectableItemViewHolder create(final Context context) {
		ImageGridItem view = new ImageGridItem(context);
		view.onFinishInflate();
		return view;
	}

	private boolean inflated = false;
	private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

	public ImageGridItem(final Context context) {
		super(context);
		init();
	}

	private void init() {
		// Makes this item's notifier the current one while registering, so the listener is
		// attached to it, and then restores the previous notifier.
		final OnViewChangedNotifier innerBinder = OnViewChangedNotifier.replaceNotifier(binder);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(innerBinder);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		itemImage = finder.internalFindViewById(R.id.oc_image_select);
		badgeImage = finder.internalFindViewById(R.id.oc_image);
		badgeText = finder.internalFindViewById(R.id.oc_text_index);
		nameText = finder.internalFindViewById(R.id.oc_text_title);
		valueText = finder.internalFindViewById(R.id.oc_text_subtitle);
		hiddenView = finder.internalFindViewById(R.id.oc_img_arrow);
	}

	@Override
	public void onFinishInflate() {
		// The inflated flag stops a second call from adding the layout again or rebinding the
		// child fields.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.ocha_add_grid_item, this);
			binder.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}
}
