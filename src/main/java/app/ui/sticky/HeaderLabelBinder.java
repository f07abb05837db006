/*
 * Binds a CategoryItem to a header view. The header at the adapter's selected position gets the
 * selected icon and highlight colour, the others get the default icon and normal colour, and every
 * header gets the item's label. The holder looks up its views once and hides the divider.
 */
package app.ui.sticky;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.ViewBinder;

import com.ochapos.th.R;

public class HeaderLabelBinder extends ViewBinder<CategoryItem, HeaderLabelBinder.LabelHolder> {

	@Override
	public void bindHeader(StickyHeaderViewAdapter adapter, LabelHolder headerHolder, int headerPosition, CategoryItem categoryItem) {
		Context context = headerHolder.itemView.getContext();
		// The selected position is read on each bind, so a header changes appearance only when it
		// is rebound after the selection moves.
		if (adapter.getSelectedPosition() == headerPosition) {
			// The icon goes only in the start slot; the zeros leave the top, end and bottom slots
			// empty.
			headerHolder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(categoryItem.getSelectedIconRes(), 0, 0, 0);
			headerHolder.label.setTextColor(context.getResources().getColor(R.color.labelHighlight));
		} else {
			headerHolder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(categoryItem.getDefaultIconRes(), 0, 0, 0);
			headerHolder.label.setTextColor(context.getResources().getColor(R.color.labelNormal));
		}
		// The label is set after the icon and colour in both branches, so every header shows its
		// item's label.
		headerHolder.label.setText(categoryItem.getLabel());
	}

	@Override
	public int getHeaderId(StickyHeaderViewAdapter adapter) {
		return R.layout.category_header;
	}

	@Override
	public LabelHolder createHolder(View itemView) {
		return new LabelHolder(itemView);
	}

	static class LabelHolder extends ViewBinder.ViewHolder {
		private OcTextView label;
		private View divider;

		public LabelHolder(View itemView) {
			super(itemView);
			label = (OcTextView) itemView.findViewById(R.id.label);
			divider = itemView.findViewById(R.id.divider);
          	// Hidden once at construction and never shown here, so a recycled holder keeps it
          	// hidden.
          	divider.setVisibility(View.GONE);
		}
	}
}
