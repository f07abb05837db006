/*
 * Price row view that inflates its own layout into itself, binds the delete icon and the name and
 * price inputs, and wires the icon to notifyListener. The constructor registers the row with its
 * own notifier. Later, onFinishInflate inflates the layout and fires that notifier, which binds
 * the views and caps the name length.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;


import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemPriceRow_ extends PriceInputView implements HasViews, OnViewChangedListener {

  private boolean inflated = false;
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public ItemPriceRow_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initInjections();
  }

  /**
   * Swapping notifiers around the registration ties this row only to its own notifier, then hands
   * the previous notifier back for other objects.
   */
  private void initInjections() {
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.icon = (ImageView) finder.internalFindViewById(R.id.oc_btn_delete);
    this.nameInput = (OcEditText) finder.internalFindViewById(R.id.oc_edit_price_name);
    this.priceInput = (OcPriceEditText) finder.internalFindViewById(R.id.oc_edit_price);
    // With no delete icon in the layout the row still binds, but it has no delete action.
    if (icon != null) {
      icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          notifyListener();
        }
      });
    }
    limitNameLength();
  }

  @Override
  public void onFinishInflate() {
    // The flag makes inflation happen once, so a repeated onFinishInflate call does not add a
    // second copy of the row layout.
    if (!inflated) {
      inflated = true;
      View.inflate(getContext(), R.layout.ocha_item_price, this);
      viewChangedNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

}
