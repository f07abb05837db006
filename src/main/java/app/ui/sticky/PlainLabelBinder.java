/*
 * Binds a CategoryItem to a header view. The start icon is the selected or default one depending
 * on whether the header's position is the adapter's selected position, and the label text is set.
 * Both branches use the normal text colour, so selection shows only through the icon.
 */
package app.ui.sticky;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;
import com.ixtefen.android.ocha.commonui.widget.stickyheader.ViewBinder;

import com.ochapos.th.R;

public class PlainLabelBinder extends ViewBinder<CategoryItem, PlainLabelBinder.PlainLabelHolder> {

  @Override
  public void bindHeader(StickyHeaderViewAdapter adapter, PlainLabelHolder headerHolder, int headerPosition, CategoryItem categoryItem) {
    Context context = headerHolder.itemView.getContext();
    if (adapter.getSelectedPosition() == headerPosition) {
      headerHolder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(categoryItem.getSelectedIconRes(), 0, 0, 0);
      // Same colour as the other branch, so only the icon distinguishes the selected header.
      headerHolder.label.setTextColor(context.getResources().getColor(R.color.labelNormal));
    } else {
      // Zeros leave the top, end and bottom drawable slots empty, with the icon at the start side
      // only.
      headerHolder.label
              .setCompoundDrawablesRelativeWithIntrinsicBounds(categoryItem.getDefaultIconRes(), 0, 0, 0);
      headerHolder.label.setTextColor(context.getResources().getColor(R.color.labelNormal));
    }
    headerHolder.label.setText(categoryItem.getLabel());
  }

  @Override
  public int getHeaderId(StickyHeaderViewAdapter adapter) {
    return R.layout.category_header;
  }

  @Override
  public PlainLabelHolder createHolder(View itemView) {
    return new PlainLabelHolder(itemView);
  }

  static class PlainLabelHolder extends ViewBinder.ViewHolder {
    /**
     * Only the label is looked up; any divider in the layout keeps whatever visibility the layout
     * gives it.
     */
    private OcTextView label;

    public PlainLabelHolder(View itemView) {
      super(itemView);
      label = (OcTextView) itemView.findViewById(R.id.label);
    }
  }
}
