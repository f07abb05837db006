package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import injection.ViewFinder;
import injection.ViewInjectable;
import injection.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;
import com.ochapos.th.R;

/**
 * Row view whose own layout is inflated into itself once, after the XML children finish inflating.
 */
public final class ItemPriceRow_ extends PriceInputView implements ViewFinder, ViewInjectable {

  private boolean inflated = false;
  private final ViewInjector viewChangedNotifier = new ViewInjector();

  public ItemPriceRow_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initInjections();
  }

  private void initInjections() {
    ViewInjector previousNotifier_ = ViewInjector.swap(viewChangedNotifier);
    ViewInjector.bind(this);
    ViewInjector.swap(previousNotifier_);
  }

  @Override
  public void injectViews(ViewFinder finder) {
    this.icon = (ImageView) finder.findView(R.id.oc_btn_delete);
    this.nameInput = (OcEditText) finder.findView(R.id.oc_edit_price_name);
    this.priceInput = (OcPriceEditText) finder.findView(R.id.oc_edit_price);
    // The delete icon may be missing from the layout, so its click listener is wired only when it
    // is found.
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
    // The guard keeps the row layout from being inflated twice if onFinishInflate is called again.
    if (!inflated) {
      inflated = true;
      View.inflate(getContext(), R.layout.ocha_item_price, this);
      viewChangedNotifier.inject(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }

}
