package app.ui.imagegrid;

import android.content.Context;
import android.view.View;

import viewinjection.ViewFinder;
import viewinjection.ViewInjectable;
import viewinjection.ViewInjector;

import com.ochapos.th.R;

public final class ImageGridItem extends SelectableItemViewHolder
		implements ViewFinder, ViewInjectable
{

	/**
	 * Views built in code skip the XML inflation callback, so it is called by hand here to inflate
	 * the layout and inject the child views.
	 */
	public static SelectableItemViewHolder create(final Context context) {
		ImageGridItem view = new ImageGridItem(context);
		view.onFinishInflate();
		return view;
	}

	private boolean inflated = false;
	private final ViewInjector binder = new ViewInjector();

	public ImageGridItem(final Context context) {
		super(context);
		init();
	}

	/**
	 * Runs from the constructor, before any layout is inflated.
	 */
	private void init() {
		final ViewInjector innerBinder = ViewInjector.copyOf(binder);
		ViewInjector.bind(this);
		ViewInjector.copyOf(innerBinder);
	}

	@Override
	public void bindViews(ViewFinder finder) {
		// Each field is tied to a view id in R.layout.ocha_add_grid_item; an id missing from that
		// layout leaves its field unset.
		itemImage = finder.findView(R.id.oc_image_select);
		badgeImage = finder.findView(R.id.oc_image);
		badgeText = finder.findView(R.id.oc_text_index);
		nameText = finder.findView(R.id.oc_text_title);
		valueText = finder.findView(R.id.oc_text_subtitle);
		hiddenView = finder.findView(R.id.oc_img_arrow);
	}

	@Override
	public void onFinishInflate() {
		// The flag inflates the layout only once, even if this callback runs again after create()
		// has called it by hand.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.ocha_add_grid_item, this);
			// Injection has to follow inflation, because the ids are only found once the layout is
			// attached to this view.
			binder.inject(this);
		}
		super.onFinishInflate();
	}

	@Override
	public <T extends View> T findView(int id) {
		return findViewById(id);
	}
}
